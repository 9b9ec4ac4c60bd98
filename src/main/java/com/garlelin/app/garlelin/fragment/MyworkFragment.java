/*
 * Shows a dashboard of daily counts for one selected day, fetched with the access token saved at
 * login, and lets the user switch to another stored clinic account or open a web page for each
 * work area. currentTimeMillis holds the selected day: initData sets it to now, the arrows move it
 * by one day and the date picker replaces it. Each of those changes, and every onResume, calls
 * getTopinfor, which builds the request; topInforRequest posts it and hands the parsed data to
 * refreshUI. Switching accounts runs showAccountSelect, then login, loginRequest and setParam,
 * which overwrites the saved login data and refetches so the counts follow the new account. Tile
 * clicks go to onClick, which picks a page URL, a data payload and a title.
 */
package com.garlelin.app.garlelin.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garlelin.app.garlelin.Interface.OnPatientcenterClickListener;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.SelectListDialog;
import com.garlelin.app.garlelin.base.Constants;
import com.garlelin.app.garlelin.base.ZZBaseFragment;
import com.garlelin.app.garlelin.entity.BaseRequestEntity;
import com.garlelin.app.garlelin.entity.BaseResEntity;
import com.garlelin.app.garlelin.entity.H5TypeEntity;
import com.garlelin.app.garlelin.entity.LoginEntity;
import com.garlelin.app.garlelin.entity.LoginNewEntity;
import com.garlelin.app.garlelin.entity.LoginResEntity;
import com.garlelin.app.garlelin.entity.TopinforEntity;
import com.garlelin.app.garlelin.entity.TopinforResEntity;
import com.garlelin.app.garlelin.http.Api;
import com.garlelin.app.garlelin.http.HttpManager;
import com.garlelin.app.garlelin.http.HttpRequstListener;
import com.zz.app.arvinlib.utils.PreferenceHelper;
import com.zz.app.arvinlib.utils.TimeUtils;
import com.zz.app.arvinlib.view.ActionSheet;

import java.util.Calendar;

/**
 * The bound TextView fields are only assigned once initView has run ButterKnife.bind, so refreshUI
 * must not run before the view exists.
 */
public class MyworkFragment extends ZZBaseFragment {
	@BindView(R.id.tv_date) TextView mDateTv;
	@BindView(R.id.tv_firstcheck) TextView mFirstcheckTv;
	@BindView(R.id.tv_secondcheck) TextView mSecondcheckTv;
	@BindView(R.id.tv_appointcheck) TextView mAppointcheckTv;
	@BindView(R.id.tv_breakappint) TextView mBreakappintTv;
	@BindView(R.id.tv_callback) TextView mCallbackTv;
	@BindView(R.id.tv_amount) TextView mAmountTv;
	@BindView(R.id.tv_patientcenter_count) TextView mPatientcenterCountTv;
	@BindView(R.id.tv_appointmentcenter_count) TextView mAppointmentcenterCountTV;
	@BindView(R.id.tv_callbackcenter_count) TextView mCallbackcenterCountTv;

	@Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_mywork,container,false);
		initView(view);
		// onResume runs after onCreateView, so the day is set before the first fetch.
		initData();
		return view;
	}

	private void initData(){
		// Runs on every view creation, so a recreated view goes back to now even if the user had
		// moved to another day.
		currentTimeMillis = System.currentTimeMillis();
	}

	@Override public void onResume(){
		super.onResume();
		// Refetches on each resume, including the first display, so counts reload after returning
		// from any page this screen opens.
		getTopinfor();
	}

	/**
	 * Filled by the account chosen in showAccountSelect and read by login; they start empty so
	 * login refuses to run before a choice is made.
	 */
	private String mClinId = "";
	private String mAccount = "";
	private String mPassword = "";
	/**
	 * Selected day in epoch milliseconds; only its yyyy-MM-dd part is sent, but the arrows keep
	 * whatever time of day it carries.
	 */
	private long currentTimeMillis;


	private void getTopinfor(){
		// Reads the same preference key that setParam writes after an account switch, so the token
		// follows the latest login.
		LoginResEntity prelogindata = getLocalData("sp_pre_login_data",LoginResEntity.class);
		TopinforEntity topinforEntity = new TopinforEntity();
		topinforEntity.setToday(TimeUtils.getFormatTime(currentTimeMillis,"yyyy-MM-dd"));
		BaseRequestEntity baseRequestEntity = new BaseRequestEntity<TopinforEntity>(topinforEntity);
		// The token goes on the outer request wrapper, not on the TopinforEntity payload.
		baseRequestEntity.setActoken(prelogindata.getActoken());
		// Passing the day as an argument lets the callback label the reply with the day it was
		// requested for, even if the user steps again before it arrives.
		topInforRequest(baseRequestEntity,currentTimeMillis);
	}

	private void topInforRequest(BaseRequestEntity baseRequestEntity,long currentTimeMillis){
		// Both callbacks hide this progress view, on success and on failure alike.
		showProgressView();
		HttpManager.getInstance().postRequest(JSON.toJSONString(baseRequestEntity),Api.TOPINFOR,new HttpRequstListener(){
			@Override public void onSuccess(String jsonResult){
				BaseResEntity<TopinforResEntity> baseResEntity;
				try{
					// The anonymous TypeReference keeps the generic type, so data is parsed as
					// TopinforResEntity rather than a plain JSONObject.
					baseResEntity = JSON.parseObject(jsonResult,new TypeReference<BaseResEntity<TopinforResEntity>>(){});
				} catch(Exception e){
					e.printStackTrace();
					// A parse failure is treated the same as a nonzero ret and shows the failure
					// toast.
					baseResEntity = null;
				}
				// Only ret 0 counts as success.
				if((baseResEntity!=null)&&(baseResEntity.getRet()==0)){
					refreshUI(baseResEntity.getData(),currentTimeMillis);
				} else{
					Toast("加载数据失败",Toast.LENGTH_LONG);
				}
				hidProgressView();
			}

			@Override public void onFail(String message){
				Toast("加载数据失败",Toast.LENGTH_LONG);
				hidProgressView();
			}
		});
	}


	/**
	 * On null data it returns silently, so every label, including the date, keeps its previous
	 * value.
	 */
	private void refreshUI(TopinforResEntity data,long currentTimeMillis){
		if(data==null){
			return;
		}
		// The label is the MM/dd form of the day followed by TimeUtils' weekday text.
		setText(mDateTv,TimeUtils.getFormatTime(currentTimeMillis,"MM/dd")+" "+TimeUtils.dateToWeek(currentTimeMillis));
		setText(mFirstcheckTv,""+data.getCz());
		setText(mSecondcheckTv,""+data.getFz());
		setText(mAppointcheckTv,""+data.getYy());
		setText(mBreakappintTv,"爽约"+data.getLs()+"人");
		setText(mCallbackTv,"回访"+data.getHf()+"人");
		setText(mAmountTv,"收费"+data.getSf()+"元");
		setText(mPatientcenterCountTv,""+data.getJbhz());
		// INVISIBLE keeps the badge's layout space, unlike GONE, while still hiding the count that
		// was just written.
		mPatientcenterCountTv.setVisibility(View.INVISIBLE);
		setText(mAppointmentcenterCountTV,""+data.getJbyy());
		mAppointmentcenterCountTV.setVisibility(View.INVISIBLE);
		setText(mCallbackcenterCountTv,""+data.getJbff());
		mCallbackcenterCountTv.setVisibility(View.INVISIBLE);

	}

	@Override
	public void initView(View view) {
		// The right title button is handled by onRightTitleClicked.
		setTitle(view,"轻松牙医（医生端）","切换诊所",true);
		ButterKnife.bind(this, view);
	}





	@Override protected void onRightTitleClicked(View view){
		showAccountSelect();
	}

	private void showAccountSelect(){
		// Comma-separated account entries; when none are stored, no sheet opens.
		String clins = PreferenceHelper.readString(getActivity(),"app_pa_sp","sp_pre_accountjson");
		if(TextUtils.isEmpty(clins)){
			return;
		}
		final String[] accountArray = clins.split(",");
		if(accountArray!=null&&accountArray.length>0){
			getActivity()
					.setTheme(R.style.ActionSheetStyleiOS7);
			ActionSheet.createBuilder(getActivity(),getActivity().getFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles(accountArray)
					.setCancelableOnTouchOutside(true)
					.setListener(new ActionSheet.ActionSheetListener(){
						@Override public void onDismiss(ActionSheet actionSheet,
						boolean isCancel) {

						}

						@Override public void onOtherButtonClick(ActionSheet actionSheet,
						int index) {
							try{
								String clinsPwdjson = PreferenceHelper.readString(getActivity(),"app_pa_sp","sp_pre_accountpwdjson");
								// index is the position among the other buttons, so it lines up
								// with accountArray.
								String act = accountArray[index];
								String[] clinsPwds = clinsPwdjson.split(",");
								// The stored entry whose clinic id and account equal the chosen
								// ones gives the password.
								for(int i = 0;i<clinsPwds.length;i++){
									// Matches on the prefix plus "&". For example, choosing
									// "c1&u1" against a stored "c1&u1&p" gives names [c1, u1, p].
									// With no match, act stays "c1&u1" and the password becomes
									// empty.
									if(clinsPwds[i].startsWith(act+"&")){
										act = clinsPwds[i];
										break;
									}
								}
								// stored entry format: clinicId&account[&password]
								String[] names = act.split("&");
								mClinId = names[0];
								mAccount = names[1];
								if(names.length<=2){
									mPassword = "";
								} else{
									mPassword = names[2];
								}
								login();
							} catch(Exception e){
								e.printStackTrace();
							}
						}
					}).show();
		}


	}

	private void login(){
		String clinId = mClinId;
		String account = mAccount;
		String password = mPassword;
		// Clinic id and account must be non-empty, but an empty password is sent as is.
		if(TextUtils.isEmpty(clinId)){
			Toast("请输入诊所编码",Toast.LENGTH_LONG);
			return;
		}
		if(TextUtils.isEmpty(account)){
			Toast("请输入用户账号",Toast.LENGTH_LONG);
			return;
		}
		LoginEntity loginEntity = new LoginEntity();
		loginEntity.setZsid(clinId);
		loginEntity.setUser(account);
		loginEntity.setPwd(password);

		// final so the callback can hand it to setParam, which saves its data part.
		final BaseRequestEntity loginRequestEntity = new BaseRequestEntity<LoginEntity>(loginEntity);
		loginRequest(loginRequestEntity);
	}

	private void loginRequest(final BaseRequestEntity loginRequestEntity){
		showProgressView("");

		HttpManager.getInstance().postRequest(JSON.toJSONString(loginRequestEntity),Api.LOGIN,new HttpRequstListener(){
			@Override public void onSuccess(String jsonResult){
				// The progress view is hidden before the picker opens or setParam starts the
				// refetch, which shows its own.
				hidProgressView();
				try{
					final LoginNewEntity loginResEntity = JSON.parseObject(jsonResult,LoginNewEntity.class);
					// More than one clinic opens a chooser; otherwise the first entry is used
					// directly. An empty list throws on get(0), which the catch below reports as a
					// login failure.
					if(loginResEntity.getRet()==0){
						if(loginResEntity.getDataV2().size()>1){

							final SelectListDialog  dialog = new SelectListDialog(getActivity());
							dialog.setTitle("选择诊所")
									.setMessage("这是一个自定义Dialog。")
									.setList(loginResEntity.getDataV2())
									.setOnClickItemListener(new SelectListDialog.OnClickItemListener() {
										@Override
										public void onItemClick(LoginNewEntity.DataV2Bean single) {
											// A chosen clinic goes through the same setParam path
											// as the single-clinic case.
											setParam(mClinId,mAccount,single,loginRequestEntity);
										}
									})
									.setSingle(true)
									.setOnClickBottomListener(new SelectListDialog.OnClickBottomListener() {
										@Override
										public void onPositiveClick() {
											dialog.dismiss();
										}
									})
									.show();
						}else{
							LoginNewEntity.DataV2Bean single = loginResEntity.getDataV2().get(0);
							setParam(mClinId,mAccount,single,loginRequestEntity);
						}




					} else{
						Toast("登录失败",Toast.LENGTH_LONG);
					}
				} catch(Exception e){
					e.printStackTrace();
					Toast("登录失败",Toast.LENGTH_LONG);
				}
			}

			// Unlike onSuccess, the failure path hides the progress view only after the toast.
			@Override public void onFail(String message){
				Toast("登录失败",Toast.LENGTH_LONG);
				hidProgressView();
			}
		});
	}

	private void setParam(String clinId,String account,LoginNewEntity.DataV2Bean single,BaseRequestEntity loginRequestEntity){
		// The saved bean becomes the token source read by the next getTopinfor.
		saveLocalData("sp_pre_login_data",JSONObject.toJSONString(single));
		// Stores the clinic id, user and password that were sent, as JSON.
		saveLocalData("sp_pre_useraccount_data",JSON.toJSONString(loginRequestEntity.getData()));
		// Refetches for the same currentTimeMillis, so switching accounts keeps the selected day.
		getTopinfor();
	}

	@OnClick({R.id.ll_appointment,R.id.ll_firstcheck,R.id.ll_secondcheck,R.id.rl_appointmentcenter,R.id.rl_callbackcenter,
			R.id.tv_callback,R.id.tv_chartcenter,R.id.tv_communicate,R.id.tv_linkers,R.id.tv_newpatient,
			R.id.tv_nonumberappointment,R.id.tv_numberappointment,R.id.tv_resultcalendar})
	public void onClick(View v){
		// A null url is passed on unchanged for the communicate case and the default branch.
		String url = null;
		String H5Data = "";
		String title = "当日患者";
		switch(v.getId()){
			case R.id.tv_communicate:
				title = "医患沟通";
				H5Data = null;
				break;
			case R.id.ll_firstcheck:
				// First and second visits open the same page; only the H5TypeEntity type string
				// differs.
				H5Data = new H5TypeEntity("cz").toString();
				url = Constants.LOAD_URL+"/myWork/patientOfTheDay/page.html";
				break;
			case R.id.ll_secondcheck:
				H5Data = new H5TypeEntity("fz").toString();
				url = Constants.LOAD_URL+"/myWork/patientOfTheDay/page.html";
				break;
			case R.id.ll_appointment:
				H5Data = "";
				url = Constants.LOAD_URL+"/myWork/appointmentCenter/page.html";
				title = "预约中心";
				break;
			case R.id.rl_appointmentcenter:
				// These two tiles use the flagged launcher with "6" and return, skipping the
				// shared call at the end.
				runToWebviewActivityWithFlag(Constants.LOAD_URL+"/myWork/appointmentCenter/page.html","","预约中心","6");
				return;
			case R.id.rl_callbackcenter:
				runToWebviewActivityWithFlag(Constants.LOAD_URL+"/myWork/returnVisitCenter/page.html","","回访中心","6");
				return;

			case R.id.tv_nonumberappointment:
				H5Data = new H5TypeEntity("whyy").toString();
				url = Constants.LOAD_URL+"/myWork/newAppointment/page.html";
				title = "无号预约";
				break;
			case R.id.tv_numberappointment:
				H5Data = new H5TypeEntity("yhyy").toString();
				url = Constants.LOAD_URL+"/myWork/newAppointment/page.html";
				title = "有号预约";
				break;
			case R.id.tv_callback:
				H5Data = "";
				title = "新增回访";
				url = Constants.LOAD_URL+"/myWork/newReturnVisit/page.html";
				break;
			case R.id.tv_newpatient:
				H5Data = "";
				title = "新增患者";
				url = Constants.LOAD_URL+"/myWork/newPatient/page.html";
				break;

			case R.id.tv_linkers:
				H5Data = "";
				title = "通讯录";
				url = Constants.LOAD_URL+"/myWork/contacts/page.html";
				break;
			case R.id.tv_chartcenter:
				H5Data = "";
				title = "报表中心";
				url = Constants.LOAD_URL+"/chartCenter/chartCenter/page.html";
				break;
			case R.id.tv_resultcalendar:
				H5Data = "";
				url = Constants.LOAD_URL+"/chartCenter/historyPerformance/page.html";
				title = "业绩日历";
				break;
			default:
				title = null;
				H5Data = null;
				break;
		}
		// Every branch that breaks, rather than returning, reaches this single launch.
		runToWebviewActivity(url,H5Data,title);
	}

	private OnPatientcenterClickListener onPatientCenterClickListener;
	@OnClick(R.id.rl_patientcenter)
	public void onPatientCenterClick(){
		// The listener is cleared in onDestroyView, so a click without a host listener does
		// nothing.
		if(onPatientCenterClickListener!=null){
			onPatientCenterClickListener.onPatientcenterClick();
		}
	}

	@OnClick(R.id.tv_date)
	public void onDateClick(){
		// The picker opens on the current date, not on the selected day.
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(getActivity(),DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener(){
			@Override public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth){
				Log.i("mywork","onDateSet "+year+"/"+monthOfYear+"/"+dayOfMonth);
				// The month is zero-based, hence the +1; values below 10 get a leading zero, so
				// month index 2 and day 7 give "-03-07".
				String today = year+"-"+((monthOfYear+1)>9?(monthOfYear+1):("0"+(monthOfYear+1)))+"-"+(dayOfMonth>9?dayOfMonth:("0"+dayOfMonth));
				// The built string is parsed back to millis with the same pattern.
				currentTimeMillis = TimeUtils.getTimeMills(today,"yyyy-MM-dd");
				getTopinfor();
			}
		},calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public void setOnPatientCenterClickListener(OnPatientcenterClickListener onPatientCenterClickListener){
		this.onPatientCenterClickListener = onPatientCenterClickListener;
	}

	@OnClick({R.id.iv_arrow_left,R.id.iv_arrow_right})
	public void onArrowClick(View view){
		switch(view.getId()){
			case R.id.iv_arrow_left:
				// 24*60*60*1000 is 86,400,000 ms, one day.
				currentTimeMillis = currentTimeMillis- 24*60*60*1000;
				break;
			case R.id.iv_arrow_right:
				currentTimeMillis = currentTimeMillis+24*60*60*1000;
				break;
		}
		getTopinfor();
	}

	@Override public void onDestroyView(){
		super.onDestroyView();
		// Drops the host's listener once the view is gone, so it is not held past the view.
		setOnPatientCenterClickListener(null);
	}
}
