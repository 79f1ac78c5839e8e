package com.garvotor.outsdk.support.cservice;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qihoo.obfuscate.LoadStateListener;
import com.qihoo.obfuscate.LoadMoreRunnable;
import com.qihoo.obfuscate.ResetLoadRunnable;
import com.qihoo.obfuscate.LoadingCallback;
import com.qihoo.obfuscate.AppInfo2;

/**
 * A list view with load button when scrolled to bottom automatic now support
 * ListView only
 */
public final class AutoLoadListView extends ListView implements
        AbsListView.OnScrollListener  {

	/** The load callback */
	private LoadingCallback loadListener;

	/** The listener set by user */
	private OnScrollListener scrollListener;

	/** The current scroll status */
	private int scrollState = SCROLL_STATE_IDLE;

	/** The touch down y */
	private float touchDownY = 0.0f;

	/** The touch move y changeds */
	private float touchDeltaY = 0.0f;

	/** Indicate that any earlier data can be load */
	private boolean anyEarlierMore = true;

	/** The style of list show, false to common list, true to inverted */
	private boolean inversion = true;

	/** The context of this application */
	private Context context;

	/** The scroll up botton */
	private LoadButton headerButton;

	/** The scroll down button */
	private LoadButton footerButton;

	/** The pending load more task, posted when scrolling stops */
	private Runnable loadMoreTask;

	/** The pending refresh task, posted when scrolling stops */
	private Runnable refreshTask;

	/** Whether the current touch started at the top of the list */
	private boolean topTouched = false;

	/**
	 * Constructor
	 * 
	 * @param context The context of this application
	 */
	public AutoLoadListView(Context context) {
		super(context);
        this.context = context;

		// init header(scrollUp)
		headerButton = new LoadButton(this.context, true);
		// Only the header gets a click listener; the footer is driven by scrolling alone.
		headerButton.setOnBtnClickListener(new LoadStateListener(this));
		headerButton.setPadding(0, AppInfo2.dip2px(this.context, 10), 0, 0);
		addHeaderView(headerButton);
		// The header stays in the list and only its loading state toggles.
		headerButton.hideLabel();

		// init footer(scrollDown)
		footerButton = new LoadButton(this.context, true);
		footerButton.setPadding(0, 0, 0, AppInfo2.dip2px(this.context, 10));
		// An empty placeholder footer keeps the footer count at 1 when footerButton is absent.
		// onScrollStateChanged relies on this count to avoid adding the button twice.
		addFooterView(new View(this.context));

		// add up listener
		super.setOnScrollListener(this);
	}

	/**
	 * Get load listener
	 * 
	 * @param view The list view
	 * @return Load listener
	 */
	public static LoadingCallback getLoadListener(AutoLoadListView view) {
		return view.loadListener;
	}

	/**
	 * close footer
	 */
	private void hideFooter() {
		footerButton.hideLabel();
		removeFooterView(footerButton);
	}

	/**
	 * Return if inversion
	 * 
	 * @param view The list view
	 * @return True or false
	 */
	public static boolean isInversion(AutoLoadListView view) {
		return view.inversion;
	}

	/**
	 * Check if need trig load more
	 * 
	 * @param up Direction
	 * @return True or false
	 */
	private boolean canLoadMore(boolean up) {
		// a common list can always reload from the top
		if (!inversion && up) {
			return true;
		}

		Adapter adapter = getAdapter();
		if (adapter == null) {
			// if adapter is null, cannot deal load more
			return false;
		}

		boolean anyMore = false;

		// the content is not full, so need fill content
		if (getLastVisiblePosition()
				- getFirstVisiblePosition() + 1 < adapter
				.getCount()) {
			// The end that differs from the inversion setting always has more. The other end
			// depends on anyEarlierMore.
			if (up != inversion) {
				// always more data when bottom
				anyMore = true;
			} else {
				anyMore = anyEarlierMore;
			}
		}
		
		return anyMore;
	}

	/**
	 * Set load state for hide or show loading button
	 * 
	 * @param cancel Loading finish
	 */
	public final void setLoadState(boolean cancel) {
		if (inversion ^ cancel) {
			hideFooter();
		} else {
			headerButton.hideLabel();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// In the idle state, any task armed during the scroll is posted after 1s, and the load
		// indicator is hidden if no task was armed.
		this.scrollState = scrollState;
		if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if ((getLastVisiblePosition() >= getCount() - 1)
					&& loadMoreTask != null) {
				postDelayed(loadMoreTask, 1000);
			} else {
				hideFooter();
			}

			// A refresh fires only if the touch began at the top, so a fling that merely reaches
			// the top does not refresh.
			if ((getFirstVisiblePosition() <= 0)
					&& refreshTask != null && topTouched) {
				postDelayed(refreshTask, 1000);
			} else {
				headerButton.hideLabel();
			}

			// Tasks are cleared after each idle state, so each one is armed again per gesture.
			loadMoreTask = null;
			refreshTask = null;
		} else {

			// Trigger load more task when more data and scroll down
			if (getLastVisiblePosition() == getCount() - 1
					&& canLoadMore(false) && touchDeltaY < 0) {

				boolean traged = false;

				// A count of 1 means only the placeholder is present, so the button is added and
				// started only once per load.
				if (getFooterViewsCount() == 1) {
					addFooterView(footerButton);
					footerButton.tryStartLoading();
					traged = true;
				} 

				if (traged) {
					loadMoreTask = new LoadMoreRunnable(this);
				}
			}

			// Trigger reset(refresh) task when scroll up
			if (getFirstVisiblePosition() <= 0
					&& canLoadMore(true) && touchDeltaY > 0
					&& topTouched &&
					headerButton.tryStartLoading()) {

				refreshTask = new ResetLoadRunnable(this);
			}
		}

		// Forwarded after internal handling, so the user listener sees the state the list has
		// already acted on.
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownY = event.getY();
            // Records whether this gesture starts at the top; this gates the refresh trigger.
            topTouched = (getFirstVisiblePosition() <= 0);
            break;
        case MotionEvent.ACTION_MOVE:
            // Adds the offset from the down point on every move event, so the value's sign follows
            // the drag direction rather than its exact distance.
            touchDeltaY += event.getY() - touchDownY;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Reset on release or cancel so the next gesture starts unbiased.
            touchDeltaY = 0.0f;
            break;
        default:
            break;
        }

        return super.onTouchEvent(event);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setAdapter(ListAdapter adapter) {
	    super.setAdapter(adapter);
	}

	/**
	 * Set the flag indicate any data can be load
	 * 
	 * @param anyEarlierMore More data exists
	 */
	public final void setAnyEarlierMore(boolean anyEarlierMore) {
		this.anyEarlierMore = anyEarlierMore;
		// Shows the header loading state each time the flag is set, whatever its value.
		headerButton.showLabel();
	}

	/**
	 * Set style for show
	 * 
	 * @param inversion False for normal, true for inversion style
	 */
	public final void setIsInversion(boolean inversion) {
		this.inversion = inversion;
	}

	/**
	 * Set on load listener
	 * 
	 * @param loadListener The listener
	 */
	public final void setOnLoadListener(LoadingCallback loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setOnScrollListener(OnScrollListener listener) {
		// Kept as a delegate; super's listener stays this view, so loading still works with a user
		// listener set.
		scrollListener = listener;
	}

}
