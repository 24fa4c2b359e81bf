/*
 * Edits an existing job posting: the intent's serialized "bean" supplies the job id, and initView
 * starts five Asyn requests that load the area, pay, welfare and job-type option lists plus the
 * job's current details. The Detail result fills the form and the hidden area, pay, welfare and
 * title values. The four selectors open bottom popups built from the loaded lists. Publishing
 * checks every field in a fixed order and then sends the update request, closing the screen if the
 * server reports success.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAreaAdapter;
import com.solnoro.app.MicroCity.Adapter.WelfareAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
import com.solnoro.app.MicroCity.entity.JobDetail;
import com.solnoro.app.MicroCity.entity.MyPublishEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditRecruitmentActivity extends MicroCityActivity implements View.OnClickListener{
	/**
	 * Request codes passed to Asyn.execute and matched in both doInBackground and onResult, so
	 * each value must stay distinct.
	 */
	private static final int Money=1,Space=2,JobType=3,Detail=5,EditMessage=4,Welfare=0;
	private EditText txt_jj,edit_company_name,edit_name,edit_phone,edit_zc;
	private TextView txt_xz,txt_fl,txt_qy,txt_lb;
	private EditText edit_addr_detail;
	private Button btn_publish;
	/**
	 * These hold what is sent to the server rather than what is shown: area is an area id, title
	 * is a job-type id, and pay is the bare pay name without the "元/月" suffix. An empty string
	 * means nothing has been chosen yet, and the publish checks test for exactly that.
	 */
	String area="",pay="",welfare="",title="";
	/**
	 * Required: the Detail and EditMessage requests both read its id as job_id.
	 */
	MyPublishEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_qzzp_layout);
		setLeftTitle(R.string.txt_bm_qzzp);
		entity=(MyPublishEntity) getIntent().getSerializableExtra("bean");
		setLeftTitle("编辑招聘信息");
		initView();
	}

	private void initView() {
		edit_zc=(EditText) findViewById(R.id.edit_zc);
		txt_xz=(TextView) findViewById(R.id.txt_xz);
		txt_fl=(TextView) findViewById(R.id.txt_fl);
		txt_qy=(TextView) findViewById(R.id.txt_qy);
		edit_addr_detail=(EditText) findViewById(R.id.edit_addr_detail);
		txt_lb=(TextView) findViewById(R.id.txt_lb);
		txt_jj=(EditText) findViewById(R.id.txt_jj);
		edit_company_name=(EditText) findViewById(R.id.edit_company_name);
		edit_name=(EditText) findViewById(R.id.edit_name);
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		btn_publish=(Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		txt_xz.setOnClickListener(this);
		txt_fl.setOnClickListener(this);
		txt_qy.setOnClickListener(this);
		txt_lb.setOnClickListener(this);
		// The requests run independently. Until a list request succeeds, its list stays null and
		// the matching selector only shows an "empty list" message.
		new Asyn().execute(Space);
		new Asyn().execute(Money);
		new Asyn().execute(Welfare);
		new Asyn().execute(JobType);
		new Asyn().execute(Detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_qy:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before opening the bottom popup so the keyboard does not
			// cover it; the other selectors do the same.
			imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			initDialog();
			break;
		case R.id.btn_publish:
			// Checks run top to bottom and only the first empty field is reported. Pay, area and
			// job type are checked through their hidden values, so values prefilled by Detail pass
			// even if the user never opens those selectors.
			if(StringUtils.isEmptyOrNull(edit_zc.getText().toString())){
				showText("请输入职位名称");
			}else if(StringUtils.isEmptyOrNull(pay)){
				showText("请选择薪资水平");
			}else if(StringUtils.isEmptyOrNull(txt_fl.getText().toString())){
				showText("请选择福利保障");
			}else if(StringUtils.isEmptyOrNull(area)){
				showText("请选择工作区域");
			}else if(StringUtils.isEmptyOrNull(edit_addr_detail.getText().toString())){
				showText("请输入详细地点");
			}else if(StringUtils.isEmptyOrNull(title)){
				showText("请选择职位类别");
			}else if(StringUtils.isEmptyOrNull(txt_jj.getText().toString())){
				showText("请输入职位简介");
			}else if(StringUtils.isEmptyOrNull(edit_company_name.getText().toString())){
				showText("请输入公司名称");
			}else if(StringUtils.isEmptyOrNull(edit_name.getText().toString())){
				showText("请输入联系人姓名");
			}else if(StringUtils.isEmptyOrNull(edit_phone.getText().toString())){
				showText("请输入联系电话");
			}else{
				// Only reached when every field has a value; the request itself reads the fields
				// again in the background.
				new Asyn().execute(EditMessage);
			}
			break;
		case R.id.txt_lb:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			initPopwindow1();
			break;
		case R.id.txt_xz:
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			initDialog1();
			break;
		case R.id.txt_fl:
			InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm3.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			initPopwindow();
			break;
		default:
			break;
		}
	}
	
	List<BmClassifyAreaBean> SpaceList;
	List<BmClassifyBean> MoneyList,WelfareList,typeList;
	PopupWindow spacePop,moneyPop,WelfarePop,typePop;
	private BmClassifyAreaAdapter mAreaAdapter;
	BmClassifyAdapter moneyAdapter,typeAdapter;
	WelfareAdapter WelfareAdapter;
	/**
	 * 展示区域列表筛选窗口
	 */
	private void initDialog() {
		// A null list means the area request has not succeeded (yet); an empty one means the
		// server returned no areas.
		if(SpaceList == null || SpaceList.size() == 0){
			showText("当前区域列表为空");
		}else{
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			// A width of -1 is MATCH_PARENT, and focusable=true lets the popup take touches and
			// the back key.
			spacePop = new PopupWindow(view, -1,
					LayoutParams.WRAP_CONTENT, true);
			spacePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择区域");
			mAreaAdapter = new BmClassifyAreaAdapter(this, SpaceList);
			list.setAdapter(mAreaAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Keeps the id for the request and shows only the name.
					area = SpaceList.get(arg2).getArea_id();
					txt_qy.setText(SpaceList.get(arg2).getArea_name());
					spacePop.dismiss();
				}
			});
			// Any touch that reaches the popup's root view closes it. Returning false lets the
			// touch go on to be handled normally.
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (spacePop != null && spacePop.isShowing()) {
						spacePop.dismiss();
						spacePop = null;
					}
					return false;
				}
			});
		}
	}
	/**
	 * 展示薪资列表筛选窗口
	 */
	private void initDialog1() {
		if(MoneyList == null || MoneyList.size() == 0){
			showText("当前薪资列表为空");
		}else{
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			moneyPop = new PopupWindow(view, -1,
					LayoutParams.WRAP_CONTENT, true);
			moneyPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择薪资");
			moneyAdapter = new BmClassifyAdapter(this, MoneyList);
			list.setAdapter(moneyAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The raw name becomes the sent value, and the label adds the unit: a name of
					// "3000" is sent as "3000" and shown as "3000元/月".
					pay = MoneyList.get(arg2).getThe_name();
					txt_xz.setText(MoneyList.get(arg2).getThe_name()+"元/月");
					moneyPop.dismiss();
				}
			});
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (moneyPop != null && moneyPop.isShowing()) {
						moneyPop.dismiss();
						moneyPop = null;
					}
					return false;
				}
			});
		}
	}

	/**
	 * 展示福利列表筛选窗口
	 */
	private void initPopwindow() {
		if(WelfareList == null || WelfareList.size() == 0){
			showText("当前列表为空");
		}else{
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			WelfarePop = new PopupWindow(view, -1, LayoutParams.WRAP_CONTENT,
					true);
			WelfarePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			TextView finish_right = (TextView) view.findViewById(R.id.finish_right);
			// Welfare is multi-select, so this popup gets a confirm button instead of closing when
			// an item is tapped.
			finish_right.setVisibility(View.VISIBLE);
			finish.setText("请选择福利保障");
			WelfareAdapter = new WelfareAdapter(this, WelfareList);
			list.setAdapter(WelfareAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Toggles the flag on the shared bean. Ticks therefore survive closing and
					// reopening the popup, because WelfareList is reused until a new request
					// succeeds.
					BmClassifyBean bean = WelfareList.get(arg2);
					if (bean.isCheck()) {
						bean.setCheck(false);
					} else {
						bean.setCheck(true);
					}
					WelfareAdapter.notifyDataSetChanged();
				}
			});
			finish_right.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Rebuilds the text from the ticked items in list order. For example, ticking
					// A and C gives ",A,C", which is shown as "A,C"; ticking nothing shows an
					// empty label, which then fails the publish check. The ticks are not set from
					// the prefilled welfare text, so confirming replaces that text with only the
					// items ticked here.
					welfare = "";
					for (int i = 0; i < WelfareList.size(); i++) {
						if (WelfareList.get(i).isCheck() == true) {
							welfare += ("," + WelfareList.get(i).getThe_name());
							Log.e("welfare", welfare);
						}
					}
					if (welfare.startsWith(",")) {
						txt_fl.setText(welfare.subSequence(1, welfare.length()));
					} else {
						txt_fl.setText(welfare);
					}
					WelfarePop.dismiss();
				}
			});
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (WelfarePop != null && WelfarePop.isShowing()) {
						WelfarePop.dismiss();
						WelfarePop = null;
					}
					return false;
				}
			});
		}
	}
	/**
	 * 展示职位列表筛选窗口
	 */
	private void initPopwindow1() {
		if(typeList == null || typeList.size() == 0){
			showText("当前列表为空");
		}else{
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			typePop = new PopupWindow(view, -1,
					LayoutParams.WRAP_CONTENT, true);
			typePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择职位类别");
			typeAdapter = new BmClassifyAdapter(this, typeList);
			list.setAdapter(typeAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Stores the type id, which is sent as "type"; only the name is displayed.
					title=typeList.get(arg2).getId();
					txt_lb.setText(typeList.get(arg2).getThe_name());
					typePop.dismiss();
				}
			});
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (typePop != null && typePop.isShowing()) {
						typePop.dismiss();
						typePop = null;
					}
					return false;
				}
			});
		}
	}


	/**
	 * Each execute call handles one request code: doInBackground performs that code's POST and
	 * returns its parsed result, and onResult applies the result to the lists or the form.
	 */
	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected Object doInBackground(int what, String... arg1)
				throws AppException {
			Object obj = null;
			switch (what) {
			case Welfare:
				Map<String, String> mapWelfare=new HashMap<String, String>();
				// The option-list requests send no parameters; the class name tells CommonPost how
				// to parse the response.
				obj = mApplication.task.CommonPost(URLs.Option.Get_Job_Welfare, mapWelfare,BmClassifyBean.class.getSimpleName());
				break;
			case Money:
				Map<String, String> mapMoney=new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Get_Job_Pay, mapMoney,BmClassifyBean.class.getSimpleName());
				break;
			case Space:
				Map<String, String> mapSpace=new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Get_Job_Area, mapSpace,BmClassifyAreaBean.class.getSimpleName());
				break;
			case JobType:
				Map<String, String> mapJobType=new HashMap<String, String>();
				obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.Get_Job_Position, mapJobType,BmClassifyBean.class.getSimpleName());
				break;
			case EditMessage:
				Map<String, String> mapAdd=new HashMap<String, String>();
				mapAdd.put("title", edit_zc.getText().toString());
				mapAdd.put("pay", pay);
				// Welfare is sent from the label text, either the prefilled text or the
				// comma-joined names from the popup, not from the welfare field.
				mapAdd.put("welfare", txt_fl.getText().toString());
				mapAdd.put("area", area);
				mapAdd.put("detail_area", edit_addr_detail.getText().toString());
				mapAdd.put("synopsis", txt_jj.getText().toString());
				mapAdd.put("company", edit_company_name.getText().toString());
				mapAdd.put("person", edit_name.getText().toString());
				mapAdd.put("tel", edit_phone.getText().toString());
				mapAdd.put("type", title);
				// The job id identifies which posting the update targets.
				mapAdd.put("job_id", entity.getId());
				obj=mApplication.task.CommonPost(URLs.Option.update_job, mapAdd, BaseBean.class.getSimpleName());
				break;
			case Detail:
				Map<String, String> map=new HashMap<String, String>();
				map.put("job_id", entity.getId());
				obj=mApplication.task.CommonPost(URLs.Option.getJobDetail, map, JobDetail.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Welfare:
				Result<BmClassifyBean> reWelfare=(Result<BmClassifyBean>) result;
				// A type of 1 marks success. On any other value the previous list, possibly null,
				// is kept.
				if(reWelfare.getType()==1){
					WelfareList=new ArrayList<BmClassifyBean>();
					// Replaces the freshly created empty list, so the field ends up as the
					// server's list object itself.
					WelfareList=reWelfare.list;
				}
				break;
			case Money:
				Result<BmClassifyBean> reMoney=(Result<BmClassifyBean>) result;
				if(reMoney.getType()==1){
					MoneyList=new ArrayList<BmClassifyBean>();
					MoneyList=reMoney.list;
				}
				break;
			case Space:
				Result<BmClassifyAreaBean> reSpace=(Result<BmClassifyAreaBean>) result;
				if(reSpace.getType()==1){
					SpaceList=new ArrayList<BmClassifyAreaBean>();
					SpaceList=reSpace.list;
				}
				break;
			case JobType:
				Result<BmClassifyBean> reType=(Result<BmClassifyBean>) result;
				if(reType.getType()==1){
					typeList=new ArrayList<BmClassifyBean>();
					typeList=reType.list;
				}
				break;
			case EditMessage:
				Result<BaseBean> reAdd=(Result<BaseBean>) result;
				// On success the screen closes; otherwise the server's message is shown and the
				// form stays as it is for another try.
				if(reAdd.getType()==1){
					showText("修改成功");
					finish();
				}else{
					showText(reAdd.getMsg());
				}
				break;
			case Detail:
				Result<JobDetail> re=(Result<JobDetail>) result;
				if(re.getType()==1){
					// Only the first entry of the returned list is used to fill the form.
					JobDetail bean=re.list.get(0);
					edit_zc.setText(bean.getTitle());
					// Adds the same unit suffix that the pay selector adds, so prefilled and newly
					// chosen pay look the same.
					txt_xz.setText(bean.getPay()+"元/月");
					txt_fl.setText(bean.getWelfare());
					txt_qy.setText(bean.getArea_text());
					edit_addr_detail.setText(bean.getDetail_area());
					txt_lb.setText(bean.getType_name());
					txt_jj.setText(bean.getSynopsis());
					edit_company_name.setText(bean.getCompany());
					edit_name.setText(bean.getPerson());
					edit_phone.setText(bean.getTel());
					// Setting the hidden values lets an unchanged form pass validation and resend
					// the same area id, pay and type id.
					area=bean.getArea();
					pay=bean.getPay();
					welfare=bean.getWelfare();
					title=bean.getType();
				}
				break;
			default:
				break;
			}
		}
	}
	  @Override
	  public void onResume() {
	      super.onResume();
	      // Reports the page's resume and pause to Umeng analytics for session tracking.
	      MobclickAgent.onResume(this);
	    }
	  @Override
	  public void onPause() {
	      super.onPause();
	      MobclickAgent.onPause(this);
	  }

}
