/*
 * Lets a user fill in a job posting and send it to the server, either as a new post or as a change
 * to an existing one. On start it requests four option lists (area, pay, welfare, job type) and,
 * when a post was passed in, that post's details. The inner Asyn task builds each request by its
 * code in doInBackground and stores or applies the reply in onResult. Tapping the pay, welfare,
 * area or type field opens a bottom popup of the loaded options; a choice fills both the visible
 * text and a hidden field that publishing reads. Publish checks the fields in a fixed order and
 * only sends the form when all are filled; a success reply closes the screen.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class PublishRecruitmentActivity extends MicroCityActivity implements OnClickListener
{
	private EditText edit_zc;// 职称
	private TextView txt_xz;// 薪资
	private TextView txt_fl;// 福利
	private TextView txt_qy;// 区域
	private EditText edit_addr_detail;// 详细地址
	private TextView txt_lb;// 类别
	private EditText txt_jj;// 简介
	private EditText edit_company_name;// 公司名称
	private EditText edit_name;// 联系人姓名
	private EditText edit_phone;// 联系人电话
	private Button btn_publish;// 发布按钮

	/**
	 * Null means a new post; when set, its id drives both the Detail request and the job_id sent
	 * on publish.
	 */
	MyPublishEntity entity;// 传递过来的实体

	/**
	 * Request codes: each is passed to Asyn.execute and comes back as `what` in both
	 * doInBackground and onResult, so the two switches must use the same values.
	 */
	private static final int Welfare = 0;// 福利
	private static final int Money = 1;// 薪资
	private static final int Space = 2;// 区域
	private static final int JobType = 3;// 职位类型
	private static final int AddMessage = 4;// 添加信息
	private static final int Detail = 5;// 详情

	/**
	 * Rebuilt on every tap of its field; the touch handler may reset it to null after dismissing.
	 */
	PopupWindow spacePop;// 区域popwindow
	PopupWindow moneyPop;// 薪资popwindow
	PopupWindow WelfarePop;// 福利popwindow

	PopupWindow typePop;// 类型popwindow
	private BmClassifyAreaAdapter mAreaAdapter;
	/**
	 * Each list stays null until its request succeeds, so a picker opened before then only shows
	 * an "empty" message.
	 */
	List<BmClassifyAreaBean> SpaceList;

	BmClassifyAdapter moneyAdapter;
	List<BmClassifyBean> MoneyList;

	WelfareAdapter WelfareAdapter;
	List<BmClassifyBean> WelfareList;

	BmClassifyAdapter typeAdapter;
	List<BmClassifyBean> typeList;

	/**
	 * area, pay and title hold the values actually sent (area id, pay name, type id), separate
	 * from the text shown in the matching views.
	 */
	String area = "";// 工作区域
	String pay = "";// 工作工资
	String welfare = "";// 工作福利
	/**
	 * Holds the chosen job type id from the type picker, not the job name typed in edit_zc.
	 */
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_qzzp_layout);
		setLeftTitle(R.string.txt_bm_qzzp);
		
		entity = (MyPublishEntity) getIntent().getSerializableExtra("bean");

		initView();
	}

	/**
	 * Binds the form views, routes the four picker fields and the publish button to onClick, then
	 * starts the loads.
	 */
	private void initView()
	{
		edit_zc = (EditText) findViewById(R.id.edit_zc);
		txt_xz = (TextView) findViewById(R.id.txt_xz);
		txt_fl = (TextView) findViewById(R.id.txt_fl);
		txt_qy = (TextView) findViewById(R.id.txt_qy);
		edit_addr_detail = (EditText) findViewById(R.id.edit_addr_detail);
		txt_lb = (TextView) findViewById(R.id.txt_lb);
		txt_jj = (EditText) findViewById(R.id.txt_jj);
		edit_company_name = (EditText) findViewById(R.id.edit_company_name);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		btn_publish = (Button) findViewById(R.id.btn_publish);

		btn_publish.setOnClickListener(this);
		txt_xz.setOnClickListener(this);
		txt_fl.setOnClickListener(this);
		txt_qy.setOnClickListener(this);
		txt_lb.setOnClickListener(this);

		// The four list requests are independent; their replies may arrive in any order, and each
		// only fills its own list.
		new Asyn().execute(Space);// 区域列表
		new Asyn().execute(Money);// 薪资列表
		new Asyn().execute(Welfare);// 福利列表
		new Asyn().execute(JobType);// 类型列表
		if (null != entity)
		{
			// Only an existing post needs a detail load, which also fills area, pay and title so
			// the form can be published without reopening the pickers.
			new Asyn().execute(Detail);// 详情
		}
	}

	@Override
	public void onClick(View v)
	{

		// Each picker branch first hides the soft keyboard from the focused view so it does not
		// cover the bottom popup.
		switch (v.getId())
		{
		// Fields are checked top to bottom and only the first empty one is reported; e.g. with a
		// title but no pay chosen, the user sees the pay message even if everything below is also
		// empty.
		case R.id.btn_publish:// 发布按钮
			if (StringUtils.isEmptyOrNull(edit_zc.getText().toString()))
			{
				showText("请输入职位名称");
			}
			else
			{
				// Pay, area and type are checked through the stored values rather than their text
				// views, so only a picker choice or a loaded detail satisfies them.
				if (StringUtils.isEmptyOrNull(pay))
				{
					showText("请选择薪资水平");
				}
				else
				{
					// Welfare is checked through its text view, which the welfare popup's confirm
					// button fills; confirming with nothing ticked leaves it empty and fails here.
					if (StringUtils.isEmptyOrNull(txt_fl.getText().toString()))
					{
						showText("请选择福利保障");
					}
					else
					{
						if (StringUtils.isEmptyOrNull(area))
						{
							showText("请选择工作区域");
						}
						else
						{
							if (StringUtils.isEmptyOrNull(edit_addr_detail.getText().toString()))
							{
								showText("请输入详细地点");
							}
							else
							{
								if (StringUtils.isEmptyOrNull(title))
								{
									showText("请选择职位类别");
								}
								else
								{
									if (StringUtils.isEmptyOrNull(txt_jj.getText().toString()))
									{
										showText("请输入职位简介");
									}
									else
									{
										if (StringUtils.isEmptyOrNull(edit_company_name.getText().toString()))
										{
											showText("请输入公司名称");
										}
										else
										{
											if (StringUtils.isEmptyOrNull(edit_name.getText().toString()))
											{
												showText("请输入联系人姓名");
											}
											else
											{
												if (StringUtils.isEmptyOrNull(edit_phone.getText().toString()))
												{
													showText("请输入联系电话");
												}
												else
												{
													// Reached only after all ten checks pass; the
													// request reads the same views and fields again when
													// it is built.
													new Asyn().execute(AddMessage);
												}
											}

										}
									}
								}
							}
						}
					}
				}
			}
			break;

		case R.id.txt_xz:// 薪资按钮
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			initDialog1();
			break;
		case R.id.txt_fl:// 福利按钮
			InputMethodManager m1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			initPopwindow();
			break;
		case R.id.txt_qy:// 区域按钮
			InputMethodManager m2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			initDialog();
			break;
		case R.id.txt_lb:// 类别按钮
			InputMethodManager m3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m3.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			initPopwindow1();
			break;
		default:
			break;
		}

	}

	/**
	 * 工作区域选择窗口
	 */
	private void initDialog()
	{
		// An empty or not yet loaded list shows a message instead of an empty popup.
		if (SpaceList == null || SpaceList.size() == 0)
		{
			showText("当前区域列表为空");
		}
		else
		{
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			// The popup spans the screen width, sizes to its content and is focusable, then is
			// shown at the bottom of the window.
			spacePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);// 显示在底部
			spacePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择区域");

			mAreaAdapter = new BmClassifyAreaAdapter(this, SpaceList);
			list.setAdapter(mAreaAdapter);

			list.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
				{
					// Stores the area id for the request while the view shows the area name.
					area = SpaceList.get(position).getArea_id();
					txt_qy.setText(SpaceList.get(position).getArea_name());
					spacePop.dismiss();
				}
			});

			// A touch that reaches the popup's root view closes it and clears the reference;
			// returning false leaves the event unconsumed.
			view.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					if (spacePop != null && spacePop.isShowing())
					{
						spacePop.dismiss();
						spacePop = null;
					}
					return false;
				}
			});
		}

	}

	/**
	 * 工资选择
	 */
	private void initDialog1()
	{
		// Same layout and flow as the area picker, but fed from MoneyList.
		if (MoneyList == null || MoneyList.size() == 0)
		{
			showText("当前薪资列表为空");
		}
		else
		{
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			moneyPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);// 显示在底部
			moneyPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择薪资");

			moneyAdapter = new BmClassifyAdapter(this, MoneyList);
			list.setAdapter(moneyAdapter);

			list.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
				{
					// The stored pay is the bare option name; only the displayed text gets the
					// "元/月" suffix, so the suffix is never sent.
					pay = MoneyList.get(position).getThe_name();
					txt_xz.setText(MoneyList.get(position).getThe_name() + "元/月");
					moneyPop.dismiss();
				}
			});

			view.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					if (moneyPop != null && moneyPop.isShowing())
					{
						moneyPop.dismiss();
						moneyPop = null;
					}
					return false;
				}
			});
		}

	}

	/**
	 * 福利保障选择
	 */
	private void initPopwindow()
	{
		// Unlike the other pickers this one allows several choices: item taps toggle ticks and the
		// extra right-hand button confirms.
		if (WelfareList == null || WelfareList.size() == 0)
		{
			showText("当前列表为空");
		}
		else
		{
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			WelfarePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);// 显示在底部
			WelfarePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			TextView finish_right = (TextView) view.findViewById(R.id.finish_right);

			finish_right.setVisibility(View.VISIBLE);
			finish.setText("请选择福利保障");

			WelfareAdapter = new WelfareAdapter(this, WelfareList);
			list.setAdapter(WelfareAdapter);

			list.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
				{
					BmClassifyBean bean = WelfareList.get(position);
					// Toggling the bean itself keeps the tick across popup reopenings, since the
					// same WelfareList objects are reused.
					bean.setCheck(!bean.isCheck());
					WelfareAdapter.notifyDataSetChanged();
				}
			});

			finish_right.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Rebuilds the selection from scratch on each confirm; e.g. ticked "A" and "C"
					// give ",A,C", shown as "A,C" after the leading comma is cut.
					welfare = "";
					for (int i = 0; i < WelfareList.size(); i++)
					{
						if (WelfareList.get(i).isCheck())
						{
							welfare = welfare + "," + WelfareList.get(i).getThe_name();
							Log.e("welfare", welfare);
						}
					}
					// The joined string always starts with a comma when anything is ticked; with
					// nothing ticked it stays empty and the view is cleared.
					if (welfare.startsWith(","))
					{
						txt_fl.setText(welfare.subSequence(1, welfare.length()));
					}
					else
					{
						txt_fl.setText(welfare);
					}

					WelfarePop.dismiss();
				}
			});
			view.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					if (WelfarePop != null && WelfarePop.isShowing())
					{
						WelfarePop.dismiss();
						WelfarePop = null;
					}
					return false;
				}
			});
		}
	}

	/**
	 * 类别选择
	 */
	private void initPopwindow1()
	{
		// Single-choice picker over typeList, with the same popup setup as the area and pay
		// pickers.
		if (typeList == null || typeList.size() == 0)
		{
			showText("当前列表为空");
		}
		else
		{
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			typePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);// 显示在底部
			typePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择职位类别");

			typeAdapter = new BmClassifyAdapter(this, typeList);
			list.setAdapter(typeAdapter);

			// 给listView绑定单击事件监听器
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
				{
					// The stored value is the type id, while the view shows its name.
					title = typeList.get(position).getId();
					txt_lb.setText(typeList.get(position).getThe_name());
					typePop.dismiss();

				}
			});
			view.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					if (typePop != null && typePop.isShowing())
					{
						typePop.dismiss();
						typePop = null;
					}
					return false;
				}
			});
		}
	}

	/**
	 * One task class serves every request; the int passed to execute selects both the request
	 * built and how its reply is applied.
	 */
	class Asyn extends AsyncTask<String, Object>
	{

		@Override
		protected Object doInBackground(int what, String... arg1) throws AppException
		{
			Object object = null;
			// The list requests send an empty parameter map; each passes a bean class name to
			// CommonPost to pick the reply type that onResult later casts to.
			switch (what)
			{
			case Welfare:// 福利保障列表
				Map<String, String> welfare = new HashMap<String, String>();
				object = mApplication.task.CommonPost(URLs.Option.Get_Job_Welfare, welfare, BmClassifyBean.class.getSimpleName());
				break;
			case Money:// 薪资列表
				Map<String, String> money = new HashMap<String, String>();
				object = mApplication.task.CommonPost(URLs.Option.Get_Job_Pay, money, BmClassifyBean.class.getSimpleName());
				break;
			case Space:// 区域列表
				Map<String, String> space = new HashMap<String, String>();
				object = mApplication.task.CommonPost(URLs.Option.Get_Job_Area, space, BmClassifyAreaBean.class.getSimpleName());
				break;
			case JobType:// 职位类型
				Map<String, String> jobType = new HashMap<String, String>();
				object = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.Get_Job_Position, jobType, BmClassifyBean.class.getSimpleName());
				break;
			case AddMessage:// 添加信息
				Map<String, String> add = new HashMap<String, String>();
				add.put("title", edit_zc.getText().toString());
				add.put("pay", pay);
				// Welfare is sent as the displayed comma-joined text, not the welfare field, which
				// keeps its leading comma.
				add.put("welfare", txt_fl.getText().toString());
				add.put("area", area);
				add.put("detail_area", edit_addr_detail.getText().toString());
				add.put("synopsis", txt_jj.getText().toString());
				add.put("company", edit_company_name.getText().toString());
				add.put("person", edit_name.getText().toString());
				add.put("tel", edit_phone.getText().toString());
				add.put("type", title);
				// A form opened on an existing post ("bean") changes that post.
				if (null != entity)
					add.put("job_id", entity.getId());
				// The endpoint and the presence of job_id both follow from entity: update_job for
				// an existing post, add_Job otherwise.
				object = mApplication.task.CommonPost(null != entity ? URLs.Option.update_job : URLs.Option.add_Job, add, BaseBean.class.getSimpleName());
				break;
			case Detail:// 详情
				Map<String, String> map = new HashMap<String, String>();
				// Only queued when entity is non-null, so entity.getId() is reached only for an
				// existing post.
				map.put("job_id", entity.getId());
				object = mApplication.task.CommonPost(URLs.Option.getJobDetail, map, JobDetail.class.getSimpleName());
				break;
			default:
				break;
			}
			return object;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result)
		{
			// Each case casts the reply to the Result type matching the class name given to
			// CommonPost for the same code.
			super.onResult(what, result);
			switch (what)
			{
			case Welfare:// 福利保障列表
				Result<BmClassifyBean> reWelfare = (Result<BmClassifyBean>) result;
				// Type 1 counts as success; any other reply leaves the list unchanged, so its
				// picker keeps reporting an empty list.
				if (reWelfare.getType() == 1)
				{
					WelfareList = new ArrayList<BmClassifyBean>();
					WelfareList = reWelfare.list;
				}
				break;
			case Money:// 薪资列表
				Result<BmClassifyBean> reMoney = (Result<BmClassifyBean>) result;
				if (reMoney.getType() == 1)
				{
					MoneyList = new ArrayList<BmClassifyBean>();
					MoneyList = reMoney.list;
				}
				break;
			case Space:// 区域列表
				Result<BmClassifyAreaBean> reSpace = (Result<BmClassifyAreaBean>) result;
				if (reSpace.getType() == 1)
				{
					SpaceList = new ArrayList<BmClassifyAreaBean>();
					SpaceList = reSpace.list;
				}
				break;
			case JobType:// 职位类型
				Result<BmClassifyBean> reType = (Result<BmClassifyBean>) result;
				if (reType.getType() == 1)
				{
					typeList = new ArrayList<BmClassifyBean>();
					typeList = reType.list;
				}
				break;
			// On success the screen closes; otherwise the server's message is shown and the form
			// stays as filled for another try.
			case AddMessage:// 添加信息
				Result<BaseBean> reAdd = (Result<BaseBean>) result;
				if (reAdd.getType() == 1)
				{
					showText("添加成功");
					PublishRecruitmentActivity.this.finish();
				}
				else
				{
					showText(reAdd.getMsg());
				}

				break;
			case Detail:// 详情
				Result<JobDetail> re = (Result<JobDetail>) result;
				if (re.getType() == 1)
				{
					// Only the first entry of the reply's list is used to fill the form.
					JobDetail bean = re.list.get(0);
					edit_zc.setText(bean.getTitle());
					txt_xz.setText(bean.getPay());
					txt_fl.setText(bean.getWelfare());
					txt_qy.setText(bean.getArea_text());
					edit_addr_detail.setText(bean.getDetail_area());
					txt_lb.setText(bean.getType_name());
					txt_jj.setText(bean.getSynopsis());
					edit_company_name.setText(bean.getCompany());
					edit_name.setText(bean.getPerson());
					edit_phone.setText(bean.getTel());
					// The prefilled post publishes as it stands, without reopening a picker.
					area = bean.getArea();
					// Pay is shown here without the "元/月" suffix the pay picker adds, but the
					// stored value matches what the picker would store.
					pay = bean.getPay();
					title = bean.getType();
				}
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * Reports each resume and pause of this screen to the MobclickAgent analytics session, paired
	 * with the call in onPause.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);		   
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
