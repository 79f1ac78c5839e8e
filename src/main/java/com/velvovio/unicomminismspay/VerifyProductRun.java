/*
 * Runs on a background thread and asks the server whether the product may be paid for. It builds a
 * JSON request from the game code and key in the parameter map, plus the package name, the app
 * label and the running activity's class name. It sends the request through HttpUtil and posts the
 * outcome to a Handler. A reply with result 0 posts success and any other integer posts failure;
 * if the reply cannot be read as JSON with an integer result, the cached "sdk_available_flag"
 * decides instead, with 0 meaning success.
 */
package com.velvovio.unicomminismspay;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.qihoo.obfuscate.VerifyResultHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 类名: VerifyProductRun
 * 功能: 执行验证商品
 */
public class VerifyProductRun implements Runnable{

	public Context context;
	public Map params;
	public UnicomPayListener listener;
	
	/**
	 * params is expected to be the map built by UnicomPayment, which carries "gamecode" and
	 * "gamekey".
	 */
	protected VerifyProductRun(Context context,Map params,UnicomPayListener listener){
		this.context = context;
		this.params = params;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		JSONObject so = new JSONObject();
		try {
        	so.put("serverid", "gCheckPayGameC");
			so.put("softcode", String.valueOf(params.get("gamecode")));
			so.put("packagename", SMSInfo.getPakage(context));
            //得到该执行程序的名字
            ActivityManager mActivityManager =
                    (ActivityManager)context.getSystemService
                    (Context.ACTIVITY_SERVICE);
            //软件名
            String mAppName = context.getPackageManager().
                    getApplicationLabel(context.getApplicationInfo()).toString();
            //活动名
            String mRunningActivity = mActivityManager.
                    getRunningTasks(1).get(0).baseActivity.getClassName();
        	//填充完整的软件名字
        	so.put("gamename", mAppName);
        	//填充完整的sdk活动名字
        	so.put("sdkfront", mRunningActivity);
    		//sdk版本
    		so.put("sdkver", "2");
    		//算法Key
    		so.put("keys",String.valueOf(params.get("gamekey")));
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error while filling the request skips the network call and posts code 2
            // instead.
            handler.sendEmptyMessage(RET_HTTP_ABNORMAL);
            return;
        }
        // 向服务器发送信息
        String strRetJson = HttpUtil.sendHttpEncodeMsg(so);
        JSONTokener jsonParser = new JSONTokener(strRetJson);
        try {
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            int result = jo.getInt("result");
            if( result == 0 ){
                // Only a server result of exactly 0 counts as verified.
                handler.sendEmptyMessage(RET_VERIFY_SUCCESSS);
            }else{
                handler.sendEmptyMessage(RET_VERIFY_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //读取服务器端是否可用标志
			int sdk_available_flag = ResourceTool.getIntShareData(context, "sdk_available_flag");
            //直接读取文件，若标志为不可用则当作验证失败
			if(sdk_available_flag != 0 ) {
				handler.sendEmptyMessage(RET_VERIFY_FAILED);
			} else {
				//标志为可用则当作验证通过
				handler.sendEmptyMessage(RET_VERIFY_SUCCESSS);
			}
        }
	}
	//返回值
	private static final int RET_HTTP_ABNORMAL = 2;
	/**
	 * What-values posted to the handler: 0 verified, 1 not verified, 2 request could not be built.
	 */
	private static final int RET_VERIFY_SUCCESSS = 0;
	private static final int RET_VERIFY_FAILED = 1;
	//普通的内部handler使用
	private Handler handler=new VerifyResultHandler(this);
}
