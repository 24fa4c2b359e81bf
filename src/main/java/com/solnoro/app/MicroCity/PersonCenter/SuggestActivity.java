/*
 * Runs a chat-style feedback screen: a welcome message is seeded into the list, and each sent text
 * is appended as a user entry and posted to the idea endpoint. After a type-1 reply, a daemon
 * Timer fires ReplyTask two seconds later. ReplyTask hops to the UI thread and sends a what=1
 * message to handler, which appends the canned thank-you reply, and then cancels its timer. Every
 * append scrolls the list to its last position.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.MsgListView;
import com.solnoro.app.MicroCity.Adapter.SuggestAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.SuggestBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SuggestActivity extends MicroCityActivity implements
		View.OnClickListener, MsgListView.IXListViewListener {

	private MsgListView listView;
	private SuggestAdapter adapter;
	private EditText edit;
	private TextView btn_send;
	/**
	 * Backs SuggestAdapter; entries flagged true are the welcome text and automatic replies, and
	 * entries flagged false are the user's messages.
	 */
	private List<SuggestBean> list = new ArrayList<SuggestBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_layout);
		setLeftTitle(R.string.txt_person_feedback);
		initView();
		initData();
	}

	private void initView() {
		listView = (MsgListView) findViewById(R.id.list);
		edit = (EditText) findViewById(R.id.edit);
		btn_send = (TextView) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
	}

	private void initData() {
		list.add(new SuggestBean(true, System.currentTimeMillis(),
				"亲爱的用户，您好！欢迎来到意见反馈中心。\n\n"
				+"如果您有什么需要我们帮助，或者您对我们的客户端有任何优化建议，请在下方留言。"));
		adapter = new SuggestAdapter(mActivity, list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		// With only the welcome entry the count is 1, so this selects position 0; the same count-1
		// pattern after each append keeps the newest message in view.
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String str = edit.getText().toString();
			// The user's text is appended before the request runs, so it stays in the list even if
			// the post fails; only the failure prompt reports that, and the input is cleared only
			// on success.
			if (!StringUtils.isEmptyOrNull(str)) {
				SuggestBean item = new SuggestBean(false,
						System.currentTimeMillis(), str);
				adapter.upDateMsg(item);
				listView.setSelection(adapter.getCount() - 1);
				// The text travels as params[0], so doInBackground uses this captured value rather
				// than rereading the field.
				new Asyn().execute(str);
			} else {
				showText("意见反馈不能为空");
			}
			break;
		}
	}


	@Override
	public void onRefresh() {
		// There is nothing to reload, so pull-to-refresh is ended at once.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls are kept paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	Timer timer;
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there; only what 1 is acted on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SuggestBean item = new SuggestBean(true,
						System.currentTimeMillis(), "感谢您宝贵的意见，祝您生活愉快！");
				adapter.upDateMsg(item);
				listView.setSelection(adapter.getCount() - 1);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// Posts the automatic thank-you reply once the delay has passed.
	class ReplyTask extends TimerTask {
		// The timer this task was scheduled on, captured when the task is created.
		private final Timer owner = timer;

		@Override
		public void run() {
			// Cancelling owner after sending the message ends the timer after its single run, so
			// each successful send yields one thank-you reply.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					owner.cancel();
				}
			});
		}
	}
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);			
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("idea_content", params[0]);
			// contact_info is always sent empty because the screen has no field for it.
			map.put("contact_info", "");
			return mApplication.task.CommonPost(URLs.Option.Submit_Idea, map,
					BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			com.solnoro.app.MicroCity.net.Result<BaseBean> re = (com.solnoro.app.MicroCity.net.Result<BaseBean>) result;
			if (re.getType()==1) {
				// timer is assigned before ReplyTask is built, so the task's owner field captures
				// this new timer; a second success before the first fires replaces the field, but
				// each task still cancels its own timer.
				timer = new Timer(true);
				timer.schedule(new ReplyTask(), 2000);
				edit.setText("");
			}else {
				showText("提交失败");
			}
		}
	}

}
