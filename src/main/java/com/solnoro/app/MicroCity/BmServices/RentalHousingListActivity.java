/*
 * Shows a paged list of rental housing entries from a server, filtered by five dropdown selectors
 * above the list and by a search box. Each radio button toggles its own popup window, whose
 * options load once through Asyn. Picking an option stores its id in a shared filter field, resets
 * the page tag to "1" and starts an AsynList. AsynList posts the filter fields, search text and
 * page index, then replaces or extends the list adapter based on the page number kept as a string
 * in the list view's tag. lastListTask makes only the most recently started list request apply its
 * result.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAreaAdapter;
import com.solnoro.app.MicroCity.Adapter.RentalHousingAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
import com.solnoro.app.MicroCity.entity.RentalHousingBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RentalHousingListActivity extends MicroCityActivity implements View.OnClickListener {
    /**
     * Integer codes passed as Asyn's "what". They choose which option endpoint to call in
     * doInBackground and which result field and adapter onResult fills, so the five values must
     * stay distinct.
     */
    private static final int Area = 1;
    private static final int Money = 2;
    private static final int HouseType = 3;
    private static final int ComeFrom = 4;
    private static final int Classity = 5;
    private EditText edit_search;
    private RadioGroup radiogroup;
    private RadioButton rb01,rb02,rb03,rb04;
    private RadioButton rb05;
    private PullToRefreshListView list;
    private RentalHousingAdapter mAdapter;
    /**
     * One popup per radio button. Each is rebuilt on every open, and a touch on a popup's root
     * view dismisses it and sets its field back to null.
     */
    PopupWindow pop01,pop02,pop03,pop04,pop05;
    private String txt_classify;
    /**
     * A null adapter means that popup's options have not been loaded yet, so the next open
     * requests them again; a non-null one makes the popup rebuild from the cached result instead.
     */
    BmClassifyAreaAdapter adapter01;
    BmClassifyAdapter adapter02,adapter03,adapter04,adapter05;
    ListView listview01,listview02,listview03,listview04,listview05;
    /**
     * Last option results from Asyn. They are reused to build a fresh adapter when a popup is
     * reopened after an earlier load set its adapter.
     */
    com.solnoro.app.MicroCity.net.Result<BmClassifyAreaBean> re1;
    com.solnoro.app.MicroCity.net.Result<BmClassifyBean> re2,re3,re4,re5;
    com.solnoro.app.MicroCity.net.Result<RentalHousingBean> reList;
    /**
     * Set by each AsynList as it starts. In onResult, a task that is no longer this one drops its
     * response.
     */
    AsynList lastListTask;
    int count1=0,count2=0,count3=0,count4=0;
    /**
     * Current filter values sent with every list request. area, money and Type are passed as task
     * parameters, while houseType and comeFrom are read from these fields inside doInBackground.
     */
    String area="",money="",houseType="",comeFrom="",Type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfsf_layout);
        setLeftTitle(R.string.txt_bm_zfsf);
        // The "txt_classify" extra labels rb05, and the "type" extra seeds the Type filter until
        // popup 5 overwrites it. getStringExtra returns null for a missing extra.
        this.txt_classify = getIntent().getStringExtra("txt_classify");
        this.Type = getIntent().getStringExtra("type");
        initView();
    }
    private void initView() {
        edit_search=(EditText) findViewById(R.id.edit_search);
        edit_search.setOnKeyListener(onKeyListener);
        radiogroup=(RadioGroup) findViewById(R.id.radiogroup);
        rb01 = (RadioButton) findViewById(R.id.rb01);
        rb02 = (RadioButton) findViewById(R.id.rb02);
        rb03 = (RadioButton) findViewById(R.id.rb03);
        rb04 = (RadioButton) findViewById(R.id.rb04);
        rb05 = (RadioButton) findViewById(R.id.rb05);
        rb01.setOnClickListener(this);
        rb02.setOnClickListener(this);
        rb03.setOnClickListener(this);
        rb04.setOnClickListener(this);
        rb05.setOnClickListener(this);
        list = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The tag is reset before the request so AsynList.onResult reads page 1 and
                // replaces the adapter rather than appending.
                list.setTag("1");
                new AsynList().execute(area,money,Type,"1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // This assumes the tag was already set; the first load started from onCreate goes
                // through onPullDownToRefresh, which sets it. The tag is advanced before the
                // request and stepped back in AsynList.onResult if it fails or returns nothing.
                int page = Integer.parseInt(list.getTag()
                        .toString()) + 1;
                // Worked example: with tag "2", page 3 is requested and "3" is stored, so onResult
                // appends that page if it has entries.
                list.setTag(String.valueOf(page));
                new AsynList().execute(area,money,Type,String.valueOf(page));
            }
        });

        // 点击列表数据跳转至详情页面
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Item positions from the pull-to-refresh list are one higher than the adapter
                // index, because the library's refresh header sits at position 0. Clicking
                // position 1 therefore opens adapter item 0.
                Intent intent = new Intent(mActivity,
                        RentalHousingInfoActivity.class);
                intent.putExtra("t_id",
                        mAdapter.getItem(arg2 - 1).getT_id());
                startActivity(intent);
            }
        });
        // rb05 starts with the incoming category name plus a marker glyph. The name of the option
        // picked in popup 5 later replaces it.
        String str = txt_classify+"∨";
        rb05.setText(str);
        // The first load is started here. setRefreshing fires onPullDownToRefresh, which sets tag
        // "1" and requests page 1 with the intent's Type.
        list.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                list.setRefreshing();
            }
        }, 500);

        edit_search.addTextChangedListener(new TextWatcher() {

            // 输入文本之前的状态
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            // 输入文本中的状态
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            // 输入文本之后的状态
            @Override
            public void afterTextChanged(Editable arg0) {
                // Typing does nothing by itself; a search runs only on Enter. When the box becomes
                // empty, page 1 is reloaded so results no longer carry the old title text.
                int index = edit_search.length();

                if (index == 0) {
                    list.setTag("1");
                    new AsynList().execute(area,money,Type,"1");
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Each case toggles its own popup: if it is showing it closes, otherwise a new one is
        // built and shown. The other four are then dismissed, so after a click only the clicked
        // button's popup can remain open.
        switch (v.getId()) {
            case R.id.rb01:
                // The null checks are needed because each popup field is null before its first
                // open and after its touch listener clears it.
                if (pop01 != null && pop01.isShowing()) {
                    pop01.dismiss();
                }else{
                    initPopWindow01();
                }
                if(pop02!=null)
                    pop02.dismiss();
                if(pop03!=null)
                    pop03.dismiss();
                if(pop04!=null)
                    pop04.dismiss();
                if(pop05!=null)
                    pop05.dismiss();
                break;
            case R.id.rb02:
                if(pop02!=null && pop02.isShowing()){
                    pop02.dismiss();
                }else {
                    initPopWindow02();
                }
                if(pop01!=null)
                    pop01.dismiss();
                if(pop03!=null)
                    pop03.dismiss();
                if(pop04!=null)
                    pop04.dismiss();
                if(pop05!=null)
                    pop05.dismiss();
                break;
            case R.id.rb03:
                if(pop03!=null && pop03.isShowing()){
                    pop03.dismiss();
                }else {
                    initPopWindow03();
                }
                if(pop01!=null)
                    pop01.dismiss();
                if(pop02!=null)
                    pop02.dismiss();
                if(pop04!=null)
                    pop04.dismiss();
                if(pop05!=null)
                    pop05.dismiss();
                break;
            case R.id.rb04:
                if(pop04!=null && pop04.isShowing()){
                    pop04.dismiss();
                }else {
                    initPopWindow04();
                }
                if(pop01!=null)
                    pop01.dismiss();
                if(pop02!=null)
                    pop02.dismiss();
                if(pop03!=null)
                    pop03.dismiss();
                if(pop05!=null)
                    pop05.dismiss();
                break;
            case R.id.rb05:
                if(pop05!=null && pop05.isShowing()){
                    pop05.dismiss();
                }else {
                    initPopWindow05();
                }
                if(pop01!=null)
                    pop01.dismiss();
                if(pop02!=null)
                    pop02.dismiss();
                if(pop03!=null)
                    pop03.dismiss();
                if(pop04!=null)
                    pop04.dismiss();
                break;
        }
    }
    /**
     * A new popup is inflated below the radio group on each open. Options come from the cached re1
     * when adapter01 exists; otherwise Asyn(Area) fetches them and its onResult fills listview01.
     * Picking an option sets area, relabels rb01, resets the page tag and reloads the list.
     */
    private void initPopWindow01() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.bm_popupwindow_layout, null);
        // The popup is created focusable, so it takes input focus from the activity while shown.
        pop01 = new PopupWindow(view,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        pop01.showAsDropDown(radiogroup,0,2);
        // listview01 must be assigned before the request starts below, because Asyn.onResult
        // writes the new adapter into whatever listview01 holds when the result arrives.
        listview01=(ListView) view.findViewById(R.id.listView);
        if(adapter01==null){
            new Asyn().execute(Area);
        }else {
            adapter01=new BmClassifyAreaAdapter(this,re1.list);
            listview01.setAdapter(adapter01);
        }

        // This listener fires for touches that reach the popup's root view rather than being
        // consumed by the list, such as empty space. Returning false lets normal touch handling
        // continue.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (pop01 != null && pop01.isShowing()) {
                    pop01.dismiss();
                    pop01 = null;
                }
                return false;
            }
        });
        listview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position is used directly here, unlike the main list, because this plain
                // ListView has no refresh header.
                area=adapter01.getItem(arg2).getArea_id();
                list.setTag("1");
                rb01.setText(adapter01.getItem(arg2).getArea_name());
                new AsynList().execute(area,money,Type,"1");
                // Dismissing leaves pop01 non-null, so the next rb01 click sees isShowing false
                // and builds a new popup.
                pop01.dismiss();
            }
        });
    }

    /**
     * Same pattern as initPopWindow01 for price options. The picked id goes into money, which
     * AsynList sends as "price".
     */
    private void initPopWindow02() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.bm_popupwindow_layout, null);
        pop02 = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop02.showAsDropDown(radiogroup,0,2);
        listview02=(ListView) view.findViewById(R.id.listView);

        if(adapter02==null){
            new Asyn().execute(Money);
        }else {
            adapter02=new BmClassifyAdapter(this,re2.list);
            listview02.setAdapter(adapter02);
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (pop02 != null && pop02.isShowing()) {
                    pop02.dismiss();
                    pop02 = null;
                }
                return false;
            }
        });
        listview02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                money=adapter02.getItem(arg2).getId();
                list.setTag("1");
                rb02.setText(adapter02.getItem(arg2).getThe_name());
                new AsynList().execute(area,money,Type,"1");
                pop02.dismiss();
            }
        });
    }

    /**
     * Same pattern for house type options. The picked id goes into houseType, which AsynList reads
     * from the field rather than from its parameters.
     */
    private void initPopWindow03() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.bm_popupwindow_layout, null);
        pop03 = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop03.showAsDropDown(radiogroup,0,2);
        listview03=(ListView) view.findViewById(R.id.listView);

        if(adapter03==null){
            new Asyn().execute(HouseType);
        }else {
            adapter03=new BmClassifyAdapter(this,re3.list);
            listview03.setAdapter(adapter03);
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (pop03 != null && pop03.isShowing()) {
                    pop03.dismiss();
                    pop03 = null;
                }
                return false;
            }
        });
        listview03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                houseType=adapter03.getItem(arg2).getId();
                list.setTag("1");
                rb03.setText(adapter03.getItem(arg2).getThe_name());
                new AsynList().execute(area,money,Type,"1");
                pop03.dismiss();

            }
        });
    }

    /**
     * Same pattern for source options. The picked id goes into comeFrom, which AsynList sends as
     * "source".
     */
    private void initPopWindow04() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.bm_popupwindow_layout, null);
        pop04 = new PopupWindow(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        pop04.showAsDropDown(radiogroup,0,2);
        listview04=(ListView) view.findViewById(R.id.listView);

        if(adapter04==null){
            new Asyn().execute(ComeFrom);
        }else {
            adapter04=new BmClassifyAdapter(this,re4.list);
            listview04.setAdapter(adapter04);
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (pop04 != null && pop04.isShowing()) {
                    pop04.dismiss();
                    pop04 = null;
                }
                return false;
            }
        });
        listview04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                comeFrom=adapter04.getItem(arg2).getId();
                list.setTag("1");
                rb04.setText(adapter04.getItem(arg2).getThe_name());
                new AsynList().execute(area,money,Type,"1");
                pop04.dismiss();

            }
        });
    }

    /**
     * Same pattern for category options. The picked id replaces Type, including a value that first
     * came from the intent.
     */
    private void initPopWindow05() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.bm_popupwindow_layout, null);
        pop05= new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop05.showAsDropDown(radiogroup,0,2);
        listview05=(ListView) view.findViewById(R.id.listView);

        if(adapter05==null){
            new Asyn().execute(Classity);
        }else {
            adapter05=new BmClassifyAdapter(this,re5.list);
            listview05.setAdapter(adapter05);
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (pop05 != null && pop05.isShowing()) {
                    pop05.dismiss();
                    pop05 = null;
                }
                return false;
            }
        });
        listview05.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Type=adapter05.getItem(arg2).getId();
                rb05.setText(adapter05.getItem(arg2).getThe_name());
                list.setTag("1");
                new AsynList().execute(area,money,Type,"1");
                pop05.dismiss();

            }
        });
    }
    /**
     * Loads one option list per run, with a blocking dialog shown during the request. Every branch
     * posts an empty parameter map. Area results are parsed as BmClassifyAreaBean and the other
     * four as BmClassifyBean, chosen by the simple class name passed to CommonPost.
     */
    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            showDialog(RentalHousingListActivity.this);
        }

        @Override
        protected Object doInBackground(int what, String... params)
                throws AppException {
            Object result = null;
            // A code matching no case leaves result null.
            switch (what) {
                case Area:
                    Map<String, String> param1 = new HashMap<>();
                    result = mApplication.task.CommonPost(
                            URLs.Option.Tenement_Area, param1,
                            BmClassifyAreaBean.class.getSimpleName());
                    break;
                case Money:
                    Map<String, String> param2 = new HashMap<>();
                    result = mApplication.task.CommonPost(
                            URLs.Option.Tenement_Money, param2,
                            BmClassifyBean.class.getSimpleName());
                    break;
                case HouseType:
                    Map<String, String> param3 = new HashMap<>();
                    result = mApplication.task.CommonPost(
                            URLs.Option.Tenement_Housetype, param3,
                            BmClassifyBean.class.getSimpleName());
                    break;
                case ComeFrom:
                    Map<String, String> param4 = new HashMap<>();
                    result = mApplication.task.CommonPost(
                            URLs.Option.Tenement_ComeFrom, param4,
                            BmClassifyBean.class.getSimpleName());
                    break;
                case Classity:
                    Map<String, String> param5 = new HashMap<>();
                    result = mApplication.task.CommonPost(
                            URLs.Option.Tenement_Classity, param5,
                            BmClassifyBean.class.getSimpleName());
                    break;
            }
            return result;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);

            // The dialog is hidden here, before onResult runs, whatever the value of isSuccess.
            hideDialog();
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what) {
                case Area:
                    re1 = (com.solnoro.app.MicroCity.net.Result<BmClassifyAreaBean>) result;
                    // Only a result whose type is 1 builds an adapter. Any other leaves adapter01
                    // null, so the next open of popup 1 requests the options again.
                    if (re1.getType() == 1) {
                        adapter01=new BmClassifyAreaAdapter(RentalHousingListActivity.this,re1.list);
                        listview01.setAdapter(adapter01);
                    }
                    break;
                case Money:
                    // The same type-1 rule applies to each option list below; on any other type
                    // the adapter stays null and is refetched on the next open.
                    re2 = (com.solnoro.app.MicroCity.net.Result<BmClassifyBean>) result;
                    if (re2.getType() == 1) {
                        adapter02=new BmClassifyAdapter(RentalHousingListActivity.this,re2.list);
                        listview02.setAdapter(adapter02);

                    }
                    break;
                case HouseType:
                    re3 = (com.solnoro.app.MicroCity.net.Result<BmClassifyBean>) result;
                    if (re3.getType() == 1) {
                        adapter03=new BmClassifyAdapter(RentalHousingListActivity.this,re3.list);
                        listview03.setAdapter(adapter03);

                    }
                    break;
                case ComeFrom:
                    re4 = (com.solnoro.app.MicroCity.net.Result<BmClassifyBean>) result;
                    if (re4.getType() == 1) {
                        adapter04=new BmClassifyAdapter(RentalHousingListActivity.this,re4.list);
                        listview04.setAdapter(adapter04);

                    }
                    break;
                case Classity:
                    re5 = (com.solnoro.app.MicroCity.net.Result<BmClassifyBean>) result;
                    if (re5.getType() == 1) {
                        adapter05=new BmClassifyAdapter(RentalHousingListActivity.this,re5.list);
                        listview05.setAdapter(adapter05);

                    }
                    break;
            }
        }
    }
    /**
     * Requests one page of housing entries using the current filters and search text, then merges
     * the page into the list according to the page tag.
     */
    class AsynList extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            // Registering in onPreExecute means any task started later replaces this one. For
            // example, if an area and then a price are picked quickly, the area request's response
            // is ignored when it arrives.
            lastListTask = this;
            // Pull gestures already show the list's own refresh indicator, so the dialog appears
            // only for loads started by filter picks, Enter or clearing the search box.
            if (!list.isRefreshing()) {
                showDialog(RentalHousingListActivity.this);
            }
        }

        @Override
        protected Object doInBackground(int what, String... params)
                throws AppException {
            Map<String, String> param1 = new HashMap<String, String>();

            // Parameter order is fixed by every caller: area, price, type, page index. The search
            // title, house type and source are read from their fields when the task runs.
            param1.put("area", params[0]);
            param1.put("price", params[1]);
            param1.put("type", params[2]);
            param1.put("housetype", houseType);
            param1.put("source", comeFrom);
            // Page size is fixed at 10 entries per request.
            param1.put("PageSize", "10");
            param1.put("PageIndex", params[3]);
            // The search text is read when the task runs, so every load, including filter changes
            // and later pages, carries the box's current contents.
            param1.put("title", edit_search.getText().toString());
            return mApplication.task.CommonPost(
                    URLs.Option.getTenementList, param1,
                    RentalHousingBean.class.getSimpleName());
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);

            hideDialog();
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            // A superseded task returns here without touching reList, the adapter or the page tag.
            if (lastListTask != this) {
                return;
            }
            reList = (com.solnoro.app.MicroCity.net.Result<RentalHousingBean>) result;
            if (reList.getType() == 1) {
                // A page of "1", or any page while no adapter exists yet, replaces the adapter
                // with a new one; any higher page appends to the existing adapter.
                int page = Integer.parseInt(list.getTag()
                        .toString());

                if (page == 1 || mAdapter == null) {

                    // Before being replaced, the old adapter is cleared of its items.
                    if (mAdapter != null) {
                        mAdapter.clear();
                    }
                    mAdapter = new RentalHousingAdapter(
                            RentalHousingListActivity.this, reList.list);
                    // The list gets a new adapter on every page-1 load, so scrolling restarts with
                    // the new data.
                    list.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    list.onRefreshComplete();

                } else {

                    // An empty later page adds nothing and only ends the refresh indicator. The
                    // tag is stepped back, so the next pull-up asks for the same page again.
                    if (reList.list.size() > 0) {
                        mAdapter.addAll(reList.list);

                        mAdapter.notifyDataSetChanged();

                        list.onRefreshComplete();

                    } else {
                        list.onRefreshComplete();
                        list.setTag(String.valueOf(page - 1));
                    }

                }
            } else {
                // For a result type other than 1 the indicator still stops. On page 1 with an
                // existing adapter the list is emptied, so entries from earlier filters do not
                // stay visible. On a later page the tag steps back: a failed page 4 leaves tag
                // "3", so the next pull-up asks for page 4 again. Page 1 with no adapter changes
                // nothing.
                list.onRefreshComplete();
                int page = Integer.parseInt(list.getTag()
                        .toString());
                if (mAdapter != null && page == 1) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    list.setTag(String.valueOf(page - 1));
                }
            }
        }

    }
    /**
     * 回车键监听，执行搜索
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        // Only Enter on key-down triggers, so the matching key-up does not start a second search;
        // all other keys return false and pass through.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean status = false;
            if ((keyCode == KeyEvent.KEYCODE_ENTER)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                // Blank text shows a message and sends no request, but the Enter press is still
                // consumed.
                if (!StringUtils.isEmptyOrNull(edit_search.getText()
                        .toString())) {
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden before the search so the results are not
                    // covered.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v
                                        .getApplicationWindowToken(),
                                0);
                    }
                    // A search always restarts at page 1 with the current filters and the typed
                    // title.
                    list.setTag("1");
                    new AsynList().execute(area,money,Type,"1");
                } else {
                    showText("关键字不能未空");
                }
                status = true;
            }
            return status;
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause below ends it, so the two calls
        // must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
