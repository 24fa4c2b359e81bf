/*
 * Runs a shake screen with three modes chosen by radio buttons: people shaking nearby, red
 * packets, and vouchers, each shown in its own ListView. A shake pauses the shake listener and
 * plays an image animation, a vibration and a sound. One second later it sends the request for the
 * current mode through the inner Asyn task and re-arms the listener. Asyn sends a request picked
 * by an int code, shows a loading view until the reply, and fills or clears the matching adapter.
 * The string field type is the state shared between the radio listeners and the shake callback.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.RedCashAdapter;
import com.solnoro.app.MicroCity.Adapter.ShakeAdapter;
import com.solnoro.app.MicroCity.Adapter.TicketsAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ShakeListener;
import com.solnoro.app.MicroCity.chat.FriendInfoActivity;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.FriendBean;
import com.solnoro.app.MicroCity.entity.RedCashBean;
import com.solnoro.app.MicroCity.entity.Tickets;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ShakeActivity extends MicroCityActivity {
    /**
     * Request codes passed to Asyn.execute and switched on as what in both doInBackground and
     * onResult; PEOPLE, RedPaper and TICKET pair with type values "0", "1" and "2", and GETTICKET
     * is only sent from a voucher tap.
     */
    private final static int PEOPLE = 0;
    private final static int RedPaper = 1;
    private final static int TICKET = 2;
    private final static int GETTICKET = 3;
    ShakeListener mShakeListener = null;
    /**
     * Built with the no-argument constructor at activity construction, so its delayed runnables
     * run on the main thread; onDestroy removes them so none fire after the screen is gone.
     */
    private final Handler mHandler = new Handler();
    Vibrator mVibrator;
    MediaPlayer mMediaPlayer;
    private ImageView mImgUp;
    private ImageView mImgDn;
    private ListView mlistView;
    ListView list02, list03;
    private ShakeAdapter mShakeAdapter;
    private RedCashAdapter redAdapter;
    private TicketsAdapter ticketsAdapter;
    private LinearLayout loading;
    /**
     * Current mode, written only by the radio listeners and read by the delayed shake runnable;
     * the default "0" matches the people list, which is the list not hidden by the radio logic at
     * start.
     */
    private String type = "0";
    private RadioGroup radiogroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_layout);
        setLeftTitle("摇一摇");
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Must run after radiogroup is found above, since initListener walks its children; the
        // listeners it installs touch the three lists only when a button is checked, after
        // onCreate has assigned them.
        initListener();
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        mImgUp = (ImageView) findViewById(R.id.imgUp);
        mImgDn = (ImageView) findViewById(R.id.imgDown);
        list02 = (ListView) findViewById(R.id.list02);
        list03 = (ListView) findViewById(R.id.list03);
        loading = (LinearLayout) findViewById(R.id.loading);

        mlistView = (ListView) findViewById(R.id.list);
        mlistView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped FriendBean goes as the "bean" extra with type "add"; mShakeAdapter is
                // set whenever rows exist, because this list only gets rows from onResult.
                startActivity(new Intent(ShakeActivity.this, FriendInfoActivity.class).putExtra("bean", mShakeAdapter.getItem(position)).putExtra("type", "add"));
            }
        });
        list02.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ShakeActivity.this, ReceiveRedEnvelopeActivity.class).putExtra("bean", redAdapter.getItem(position)));
            }
        });
        list03.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//领取代金券点击事件
                (new Asyn()).execute(GETTICKET, ticketsAdapter.getItem(position).getVoucher_t_id());
            }
        });
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                startAnim();
                // The listener is stopped right away so further shakes during the one-second delay
                // start no second animation or request; the runnable restarts it after posting the
                // request.
                mShakeListener.stop();
                startVibrato();
                startVoice();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // The mode is read when the runnable fires, not at shake time, so
                        // switching tabs within that second changes which request is sent; a type
                        // outside "0" to "2" sends nothing.
                        if (type.equals("0")) {
                            (new Asyn()).execute(PEOPLE);
                        } else if (type.equals("1")) {
                            (new Asyn()).execute(RedPaper);
                        } else if (type.equals("2")) {
                            (new Asyn()).execute(TICKET);
                        }
                        // Ends the repeating vibration started by startVibrato, which would
                        // otherwise loop until onDestroy.
                        mVibrator.cancel();
                        mShakeListener.start();
                    }
                }, 1000);

            }
        });

    }

    /**
     * Gives each RadioButton child its own checked listener; the button's tag, converted to int,
     * picks the mode and which of the three lists stays visible. Unchecked events are ignored, so
     * a switch acts once, on the newly checked button, and tags other than 0 to 2 change nothing.
     */
    private void initListener() {
        for (int i = 0; i < radiogroup.getChildCount(); i++) {
            View v = radiogroup.getChildAt(i);
            if (v instanceof RadioButton) {
                ((RadioButton) v).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int page = StringUtils.toInt(buttonView.getTag());

                        if (isChecked) {
                            switch (page) {
                                case 0:
                                    type = "0";
                                    mlistView.setVisibility(View.VISIBLE);
                                    list02.setVisibility(View.GONE);
                                    list03.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    type = "1";
                                    mlistView.setVisibility(View.GONE);
                                    list02.setVisibility(View.VISIBLE);
                                    list03.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    type = "2";
                                    mlistView.setVisibility(View.GONE);
                                    list02.setVisibility(View.GONE);
                                    list03.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                });
            }
        }

    }

    public void startVibrato() {
        // The pattern lists off and on times in milliseconds, starting with a 500 ms wait; repeat
        // index 1 loops from the first 200 ms pulse onward, so it never stops by itself and relies
        // on the cancel calls.
        mVibrator.vibrate(new long[]{500, 200, 500, 200}, 1);
    }

    public void startVoice() {
        // Frees the player from the previous shake before building a new one, so repeated shakes
        // keep only one player alive.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = MediaPlayer.create(ShakeActivity.this, R.raw.shakevoice);
        mMediaPlayer.start();
    }

    /**
     * Both images are half-height moves relative to their own size: the upper one slides up 0.5
     * over 1000 ms, then a second move offset by 1000 ms slides down 0.5. Inside an AnimationSet
     * the moves add up, so each image is back in place at 2000 ms. The lower image mirrors this,
     * opening a gap between the two halves.
     */
    public void startAnim() {
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.5f);
        mytranslateanimup0.setDuration(1000);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mytranslateanimup1.setDuration(1000);
        mytranslateanimup1.setStartOffset(1000);
        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        mImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimdn0.setDuration(1000);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.5f);
        mytranslateanimdn1.setDuration(1000);
        mytranslateanimdn1.setStartOffset(1000);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        mImgDn.startAnimation(animdn);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        // A null token removes every pending runnable, including the delayed shake request that
        // would otherwise restart the listener after stop.
        mHandler.removeCallbacksAndMessages(null);
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        // Stops and releases the last player from startVoice and clears the field, so the release
        // is not repeated.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * String request parameters, Object result; the int what given to execute routes through every
     * callback below.
     */
    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            loading.setVisibility(View.VISIBLE);
        }

        /**
         * Each case posts to its own endpoint and passes the bean class's simple name; onResult
         * casts obj to Result of that same bean type, so the two switches must stay paired per
         * code. Only PEOPLE sends data, the stored longitude and latitude; an unknown code returns
         * null.
         */
        protected Object doInBackground(int what, String... params) throws AppException {
            Object result = null;
            switch (what) {
                case PEOPLE:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("longitude", PreferenceHelper.GetLongitude(mContext));
                    map.put("latitude", PreferenceHelper.GetLatitude(mContext));
                    result = mApplication.task.CommonPost(URLs.Option.Shake, map, FriendBean.class.getSimpleName());
                    break;
                case RedPaper:
                    Map<String, String> map1 = new HashMap<String, String>();
                    result = mApplication.task.CommonPost(URLs.Option.ShakeRedCash, map1, RedCashBean.class.getSimpleName());
                    break;
                case TICKET:
                    Map<String, String> map2 = new HashMap<String, String>();
                    result = mApplication.task.CommonPost(URLs.Option.ShakeTickets, map2, Tickets.class.getSimpleName());
                    break;
                case GETTICKET:
                    Map<String, String> map3 = new HashMap<String, String>();
                    map3.put("voucher_t_id", params[0]);
                    result = mApplication.task.CommonPost(URLs.Option.GET_Ticeket, map3, BaseBean.class.getSimpleName());
                    break;
            }
            return result;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // Hides the loading view set in onPreExecute whatever isSuccess is, so a failed
            // request does not leave it showing.
            loading.setVisibility(View.GONE);
        }

        protected void onResult(int what, Object obj) {
            super.onResult(what, obj);
            switch (what) {
                case PEOPLE:
                    Result<FriendBean> re = (Result<FriendBean>) obj;
                    // Type 1 means success; any other value empties the current list and shows a
                    // not-found message.
                    if (re.getType() == 1) {
                        // In people mode an empty success list keeps the previous rows, while the
                        // red packet and voucher cases below replace their adapter even with an
                        // empty list.
                        if (re.list.size() > 0) {
                            if (mShakeAdapter != null) {
                                mShakeAdapter.clear();
                            }
                            mShakeAdapter = new ShakeAdapter(ShakeActivity.this, re.list);
                            mlistView.setAdapter(mShakeAdapter);
                            mShakeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mShakeAdapter != null) {
                            mShakeAdapter.clear();
                            mShakeAdapter.notifyDataSetChanged();
                        }
                        showText("暂未搜索到同时摇的用户");
                    }
                    break;
                case RedPaper:
                    Result<RedCashBean> re1 = (Result<RedCashBean>) obj;
                    if (re1.getType() == 1) {
                        if (redAdapter != null) {
                            redAdapter.clear();
                        }
                        redAdapter = new RedCashAdapter(ShakeActivity.this, re1.list);
                        list02.setAdapter(redAdapter);
                        redAdapter.notifyDataSetChanged();
                    } else {
                        if (redAdapter != null) {
                            redAdapter.clear();
                            redAdapter.notifyDataSetChanged();
                        }
                        showText("暂未搜索到红包信息");
                    }
                    break;
                case TICKET:
                    Result<Tickets> re2 = (Result<Tickets>) obj;
                    if (re2.getType() == 1) {
                        if (ticketsAdapter != null) {
                            ticketsAdapter.clear();
                        }
                        ticketsAdapter = new TicketsAdapter(ShakeActivity.this, re2.list);
                        list03.setAdapter(ticketsAdapter);
                        ticketsAdapter.notifyDataSetChanged();
                    } else {
                        if (ticketsAdapter != null) {
                            ticketsAdapter.clear();
                            ticketsAdapter.notifyDataSetChanged();
                        }
                        showText("暂未搜索到优惠券信息");
                    }
                    break;
                case GETTICKET:
                    Result<BaseBean> re3 = (Result<BaseBean>) obj;
                    // Shows the server's message for both a successful and a failed voucher claim;
                    // the voucher list is not reloaded.
                    showText(re3.getMsg()
                    );
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, for example back from ReceiveRedEnvelopeActivity, empties
        // only the red packet list, so a new shake is needed to see red packets again; the people
        // and voucher lists keep their rows.
        if (redAdapter != null) {
            redAdapter.clear();
            redAdapter.notifyDataSetChanged();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
