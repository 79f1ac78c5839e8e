/*
 * Reads the bundled asset china_unicom.xml and returns a map describing one good. The game-level
 * fields (key, code, name, company, service phone) come from the first element of each tag. The
 * sub id, name and money come from the first <good> whose <goodinputid> text equals the requested
 * id. The map's "result" is 0 with all fields filled, ERROR_15 when no complete match is found, or
 * ERROR_2 when the asset cannot be opened or parsed or a required tag is missing.
 */
package com.velvovio.unicomminismspay;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 类名: XmlFileLoader
 * 功能: 装载Xml文件
 */
public class XmlFileLoader {

	//对联通游戏判断匹配
	protected static Map loadGoodsXml(Context context,String paragoodinputid) {
		Map map = new HashMap();
		// 文档解析工厂
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		String gameKey, gameCode, gameName, company, servicePhone;
		// 商品信息
		String goodsName = "", goodsMoney = "", goodsID = "", goodsInputID = "";
		InputStream in = null;
		try {

			DocumentBuilder builder = factory.newDocumentBuilder();
			in = context.getResources().getAssets()
					.open("china_unicom.xml");
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			// 加载游戏key
			gameKey = root.getElementsByTagName("gamekey").item(0)
					.getTextContent();
			// 加载游戏code
			gameCode = root.getElementsByTagName("gamecode").item(0)
					.getTextContent();
			// 加载游戏名称
			gameName = root.getElementsByTagName("gamename").item(0)
					.getTextContent();
			// 加载公司名称
			company = root.getElementsByTagName("company").item(0)
					.getTextContent();
			// 加载客服电话
			servicePhone = root.getElementsByTagName("servicephone").item(0)
					.getTextContent();
			Element info1;

			NodeList nBuyInfoList = root.getElementsByTagName("good");
			for (int i = 0; i < nBuyInfoList.getLength(); i++) {
				info1 = (Element) nBuyInfoList.item(i);

				// A <good> without <goodinputid> makes item(0) return null, and the resulting
				// NullPointerException is caught below and ends as ERROR_2.
				goodsInputID = info1.getElementsByTagName("goodinputid").item(0)
						.getTextContent();
				if (goodsInputID.equals(paragoodinputid)) {
					goodsID = info1.getElementsByTagName("goodsubid").item(0)
							.getTextContent();
					goodsName = info1.getElementsByTagName("goodname").item(0)
							.getTextContent();
					goodsMoney = info1.getElementsByTagName("goodmoney").item(0)
							.getTextContent();
					// Stops at the first match, so duplicate input ids resolve to the earliest
					// good in the file.
					break;
				}

			}
			// Example: a good that matches but has an empty <goodmoney> gets ERROR_15, just as
			// when no good matches at all.
			if (goodsMoney.equals("") || goodsName.equals("") || goodsID.equals("")) {
				map.put("result", UnicomVariables.ERROR_15);
				map.put("msg", UnicomVariables.ENTER_PARAMETER_OR_XML_READ_ERROR_15);
			} else {
				map.put("gamekey", gameKey);
				map.put("gamecode", gameCode);
				map.put("gamename", gameName);
				map.put("company", company);
				map.put("servicephone", servicePhone);
				map.put("goodsubid", goodsID);
				map.put("goodname", goodsName);
				map.put("goodmoney", goodsMoney);
				// This literal 0 must equal UnicomVariables.SUCCESS for UnicomPayment to accept
				// the result.
				map.put("result", 0);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			// Result is still null only when a caught exception skipped the branch above.
			if (map.get("result") == null) {
				map.put("result", UnicomVariables.ERROR_2);
				map.put("msg", UnicomVariables.XML_LOAD_ERROR_2);
			}
			// in stays null when the builder or the asset open failed, so there is nothing to
			// close.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}
