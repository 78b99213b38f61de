/*
 * The order's details arrive as Intent extras. PayPresenter is asked for the pay channels of an
 * amount, and the answer is shown in a grid. With a fixed amount the channels are requested at
 * once; otherwise the typed amount is sent when the amount button is pressed. onGetChannels stores
 * the amount and the list the grid reads. Tapping a channel sends the order with that channel's
 * identify, and on success the pay page opens in WebViewActivity and this screen closes.
 */
package com.valrovan.official.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrovan.official.contract.PayContract;
import com.valrovan.official.contract.impl.PayPresenter;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.open.Code;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.PayChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pay channel screen: the amount (fen, shown in yuan; typed by the player when not fixed) and the
 * pay channels; a channel places the web order and opens its page.
 */
public class PayChannelGridActivity extends BaseActivity implements PayContract.View, View.OnClickListener {
	/**
	 * These extra keys are private, so startGetPayChannel is the way to fill them.
	 */
	private static final String EXTRA_ORDER_ID = "order_id";
	private static final String EXTRA_GOOD_NAME = "good_name";
	private static final String EXTRA_AMOUNT = "amount";
	private static final String EXTRA_SERVER_NO = "server_no";
	private static final String EXTRA_ROLE_NAME = "role_name";
	private static final String EXTRA_ROLE_LEVEL = "role_level";
	private static final String EXTRA_EXTENSION = "extension";
	private static final String EXTRA_FIXED = "fixed";

	private PayPresenter mPayPres;
	private TextView mAmountTxt;
	private View mAmountInputLayout;
	private EditText mAmountEdt;
	private Button mAmountBtn;
	private ImageButton mCloseBtn;
	private GridView mChannelGrid;
	/**
	 * Starts empty, so the grid has nothing to tap until onGetChannels delivers a list.
	 */
	private List<PayChannel> mChannels = new ArrayList<PayChannel>();
	/**
	 * Set only in onGetChannels. Item taps send this value, not the amount from the Intent or the
	 * typed text.
	 */
	private long mAmount;

	public static void startGetPayChannel(Context context, String orderId, String goodName, long amount,
			String serverNo, String roleName, String rolelevel, String extension, boolean isFixed) {
		Intent intent = new Intent(context, PayChannelGridActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		intent.putExtra(EXTRA_GOOD_NAME, goodName);
		intent.putExtra(EXTRA_AMOUNT, amount);
		intent.putExtra(EXTRA_SERVER_NO, serverNo);
		intent.putExtra(EXTRA_ROLE_NAME, roleName);
		intent.putExtra(EXTRA_ROLE_LEVEL, rolelevel);
		intent.putExtra(EXTRA_EXTENSION, extension);
		intent.putExtra(EXTRA_FIXED, isFixed);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPayPres = new PayPresenter(this, this);
		ResourcesUtil res = ResourcesUtil.getInstance(this);
		setContentView(res.getLayout("ln_pay_channel_activity"));
		((TextView) findViewById(res.getId("pay_good_name"))).setText(getIntent().getStringExtra(EXTRA_GOOD_NAME));
		mAmountTxt = (TextView) findViewById(res.getId("pay_amount_txt"));
		mAmountInputLayout = findViewById(res.getId("pay_amount_layout"));
		mAmountEdt = (EditText) findViewById(res.getId("pay_amount_edit"));
		mAmountBtn = (Button) findViewById(res.getId("pay_amount_btn"));
		mCloseBtn = (ImageButton) findViewById(res.getId("pay_close"));
		mChannelGrid = (GridView) findViewById(res.getId("pay_channel_grid"));
		mAmountBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
		mChannelGrid.setAdapter(new ChannelAdapter());
		mChannelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Everything but the amount and the channel is read back from the starting Intent
				// on each tap.
				Intent intent = getIntent();
				mPayPres.placeWebOrder(intent.getStringExtra(EXTRA_ORDER_ID), intent.getStringExtra(EXTRA_GOOD_NAME),
						mAmount, mChannels.get(position).getIdentify(), intent.getStringExtra(EXTRA_SERVER_NO),
						intent.getStringExtra(EXTRA_ROLE_NAME), intent.getStringExtra(EXTRA_ROLE_LEVEL),
						intent.getStringExtra(EXTRA_EXTENSION));
			}
		});

		// A missing extra counts as fixed. A fixed amount hides the input row and requests
		// channels at once; e.g. 600 fen is sent as "6.00".
		if (getIntent().getBooleanExtra(EXTRA_FIXED, true)) {
			mAmountInputLayout.setVisibility(View.GONE);
			mPayPres.getPayChannelList(toYuan(getIntent().getLongExtra(EXTRA_AMOUNT, 0)));
		}
	}

	/**
	 * Divides by 100.0 and formats with two decimals; Locale.US keeps a dot as the separator
	 * whatever the device locale. E.g. 1999 becomes "19.99" and 5 becomes "0.05".
	 */
	private static String toYuan(long fen) {
		return String.format(Locale.US, "%.2f", fen / 100.0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mAmountBtn.getId()) {
			// The typed text is sent as it stands, where the fixed path sends a yuan string.
			mPayPres.getPayChannelList(mAmountEdt.getText().toString());
		} else if (v.getId() == mCloseBtn.getId()) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// The close button also calls this, so both exits report the charge as cancelled.
		CallbackHelper.onChargeFailure(Code.OPERATE_CANCELLED, "已取消充值");
		finish();
	}

	@Override
	public void onShowNotice(String notice) {
		// Dismissing the notice in any way reports the charge as cancelled and closes the screen.
		new AlertDialog.Builder(this).setTitle("充值关闭公告").setMessage(notice)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						CallbackHelper.onChargeFailure(Code.OPERATE_CANCELLED, "充值已关闭");
						finish();
					}
				}).show();
	}

	@Override
	public void onGetChannels(long amount, List<PayChannel> payChannelList) {
		// The returned amount is kept in fen; e.g. 1000 is shown as "10.00元".
		mAmount = amount;
		mAmountTxt.setText(toYuan(amount) + "元");
		// The list is replaced, not copied. The adapter reads mChannels on every call, so
		// notifying it is what redraws the grid.
		mChannels = payChannelList;
		((BaseAdapter) mChannelGrid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onPlaceWebOrderSucc(String url, long amount, String payIdentify) {
		// This screen closes once the pay page is started, so back from the web page does not
		// return here.
		WebViewActivity.startPay(this, url, amount, payIdentify);
		finish();
	}

	private class ChannelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mChannels.size();
		}

		@Override
		public Object getItem(int position) {
			return mChannels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as item ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResourcesUtil res = ResourcesUtil.getInstance(PayChannelGridActivity.this);
			// Recycled item views are reused, and each call binds the icon and name again for its
			// position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(res.getLayout("ln_pay_channel_item"), parent, false);
			}
			PayChannel channel = mChannels.get(position);
			((ImageView) convertView.findViewById(res.getId("pay_channel_icon"))).setImageResource(channel.getIconResId());
			((TextView) convertView.findViewById(res.getId("pay_channel_name"))).setText(channel.getName());
			return convertView;
		}
	}
}
