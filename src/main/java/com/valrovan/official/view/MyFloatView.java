/*
 * Floating view built from layouts and ids that ResourcesUtil looks up by name: a button, plus a
 * menu list holding one text item per FloatMenu. Tapping the button shows the list and starts a
 * Timer; after FOLD_DELAY the timer posts fold to the main thread. Tapping the button while the
 * list is showing folds it at once. Picking an item folds the list and opens that menu's web page
 * activity, and fold cancels the current timer and hides the list.
 */
package com.valrovan.official.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovan.official.activity.FloatMenuWebViewActivity;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.FloatMenu;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Floating button: a tap unfolds its menus, a menu opens its page; an open menu folds again after
 * a few seconds.
 */
public class MyFloatView extends FrameLayout implements View.OnClickListener {

    /**
     * Milliseconds an opened menu stays visible before it folds on its own; 5000 is five seconds.
     */
    private static final long FOLD_DELAY = 5000;

    public Timer timer;
    public TimerTask timerTask;

    private View mFloatBtn;
    private LinearLayout mMenuLayout;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MyFloatView(Context context, WindowManager.LayoutParams params, List<FloatMenu> menus) {
        super(context);
        ResourcesUtil res = ResourcesUtil.getInstance(context);
        LayoutInflater.from(context).inflate(res.getLayout("ln_float_view"), this, true);
        mFloatBtn = findViewById(res.getId("float_button"));
        mMenuLayout = (LinearLayout) findViewById(res.getId("float_menu_layout"));
        mFloatBtn.setOnClickListener(this);
        for (final FloatMenu menu : menus) {
            // Inflated with the menu layout as parent but not attached, so its layout params come
            // from that parent; addView below attaches it.
            TextView item = (TextView) LayoutInflater.from(context).inflate(res.getLayout("ln_float_menu_item"),
                    mMenuLayout, false);
            item.setText(menu.name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Folding first also cancels the pending auto-fold timer.
                    fold();
                    FloatMenuWebViewActivity.start(getContext(), menu);
                }
            });
            mMenuLayout.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            fold();
            return;
        }
        mMenuLayout.setVisibility(View.VISIBLE);
        // A new Timer is created on each opening; fold cancels it, which also ends that timer's
        // thread.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the change is posted to the main
                // looper, because views may only be changed there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fold();
                    }
                });
            }
        };
        timer.schedule(timerTask, FOLD_DELAY);
    }

    private void fold() {
        if (timer != null) {
            // Cancelling a Timer that has already been cancelled has no effect, so fold can safely
            // run from both a tap and the timer.
            timer.cancel();
        }
        mMenuLayout.setVisibility(View.GONE);
    }
}
