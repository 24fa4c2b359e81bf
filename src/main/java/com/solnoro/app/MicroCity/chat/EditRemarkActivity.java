/*
 * Edits a friend's remark name. It prefills the field from the "name" extra and uses "friend_id"
 * to identify the friend. The title-bar save button rejects an empty field, then posts the friend
 * id and the new name through Asyn. On success it returns the text under "str_name" with RESULT_OK
 * and finishes; on failure it shows the server message and stays open.
 */
package com.solnoro.app.MicroCity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EditRemarkActivity extends MicroCityActivity {

    private ImageView remove;
    private EditText remark_name;


    String friend_id="";
    String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_remark_layout);
        setLeftTitle("设置备注");

        // Both values come from the starting intent and overwrite the empty defaults above.
        name = getIntent().getStringExtra("name");
        friend_id = getIntent().getStringExtra("friend_id");

        initView();

    }

    private void initView() {
        remove = (ImageView) findViewById(R.id.remove);
        remark_name = (EditText) findViewById(R.id.remark_name);
        remark_name.setText(name);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark_name.setText("");
            }
        });

        setRightListener(0, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stops here with a message, so no request is sent.
                if (StringUtils.isEmptyOrNull(remark_name.getText().toString())){
                    showText("备注名称不能为空");
                    return;
                }

                // The text is passed as params[0]; friend_id is read from the field inside the
                // task.
                new Asyn().execute(remark_name.getText().toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Called when the current Activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class Asyn extends AsyncTask<String,Object>{

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            showDialog(EditRemarkActivity.this);
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Map<String,String> requestMap = new HashMap<String,String>();
            // The request carries two keys: the friend id from the intent and the remark typed at
            // save time.
            requestMap.put("friend_id", friend_id);
            requestMap.put("remark_name", params[0]);
            return mApplication.task.CommonPost(URLs.Option.SetRemarkName, requestMap, BaseBean.class.getSimpleName());
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // Hides the dialog shown in onPreExecute, whether the request succeeded or failed.
            hideDialog();
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<BaseBean> response = (Result<BaseBean>)result;

            // A type of 1 means the server accepted the new remark; any other value shows its
            // message and keeps the screen open.
            if (response.getType()==1) {
                showText("设置成功");

                Intent intent = new Intent();
                intent.putExtra("str_name",remark_name.getText().toString());

                // The caller reads the new name from "str_name" only when the result is RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();

            }else {
                showText(response.getMsg());
            }
        }
    }
}
