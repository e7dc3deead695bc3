/*
 * Lets a member pay either an information fee typed into a field or a deposit picked from a list,
 * for the dispatch whose id arrives in the intent. Three presenters feed it. The parameter results
 * supply the service fee and the deposit choices, then enable the pay button. The owner or driver
 * lookup supplies the available balance. The dispatch presenter places the order. A pay click
 * checks the input and shows a confirm dialog with amount plus fee. On confirm, the order is sent
 * only when balance minus fee covers the amount, and a success result replaces this screen with
 * OrderInfoActivity for the returned id.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.rallalio.tingyanwu.hcb.util.ConfirmDialog;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.ParameterResult;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.math.BigDecimal;
import java.util.List;

import presenter.DispatchPresenter;
import presenter.MemberPresenter;
import presenter.ParameterPresenter;

import view.IDispatchView;
import view.IMemberView;
import view.IParameterView;
import view.IView;

public class PayActivity extends BaseActivity {

	/**
	 * These fields are assigned by PayActivity_ViewBinding during ButterKnife.bind, so they are
	 * null until onCreate has called bind.
	 */
	@BindView(R.id.amount)public  EditText amount;
	@BindView(R.id.pay)public Button pay;
	@BindView(R.id.remain)public TextView remain;
	@BindView(R.id.deposit)public RadioButton deposit;
	@BindView(R.id.info)public  RadioButton info;
	@BindView(R.id.service)public CheckBox service;
	@BindView(R.id.depositSpinner)public  Spinner depositSpinner;
	@BindView(R.id.payTypeGroup)public  RadioGroup payTypeGroup;

	// 引用
	private DispatchPresenter mDispatchPresenter = null;
	private ParameterPresenter mParameterPresenter = null;
	// 服务费
	private float mService = 0;
	// 保证金
	private float mDeposit = 0;
	// 余额
	private float mRemain = 0;
	/**
	 * Read from the "dispatchId" intent extra and passed unchanged to makeDispatchOrder.
	 */
	private String dispatchId = null;
	// 用户
	private MemberPresenter mMemberPresenter = null;
	private String mOrderId;
	private IWXAPI api;
	private String rid;
	private ConfirmDialog confirmDialog;
	public Float depositAmount;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Must follow setContentView so the ids resolve in the inflated layout; every listener set
		// below relies on the bound fields.
		ButterKnife.bind(this);
		dispatchId = getIntent().getStringExtra("dispatchId");
	    // 启动引用
	    mDispatchPresenter = new DispatchPresenter(this);
	    mDispatchPresenter.onCreate();
	    // The view objects passed here are field initialisers, so they already exist when onCreate
	    // runs even though they are declared further down.
	    mDispatchPresenter.attachView(mDispatchView);
	    // 读取参数
	    mParameterPresenter = new ParameterPresenter(this);
	    mParameterPresenter.onCreate();
	    mParameterPresenter.attachView(mParameterView);
	    // The service fee and the deposit options arrive asynchronously. Until they do, mService
	    // and mDeposit stay 0, so pay stays disabled.
	    pay.setEnabled(false);
	    mParameterPresenter.getParameters();
	    // 取用户
	    mMemberPresenter = new MemberPresenter(this);
	    mMemberPresenter.onCreate();
	    mMemberPresenter.attachView(mMemberView);

		// Any flag other than "owner" takes the driver lookup; both callbacks set mRemain, which
		// doConfirm later reads.
		if (CrashApplication.memberFlag.equals("owner")) {
			mMemberPresenter.getOwner(CrashApplication.memberId);
		} else {
			mMemberPresenter.getDriver(CrashApplication.memberId);
		}
		//确认支付
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no type checked there is neither a typed amount nor a deposit to use, so
				// the click ends with a toast.
				if (!info.isChecked() && !deposit.isChecked()){
					Toast.makeText(PayActivity.this,"选择支付的类型",Toast.LENGTH_SHORT).show();
					return;
				 }
				//如果是信息费，那么检查这个字段是不是已经填入了值
				if (info.isChecked() && amount.getText().toString().equals("")){
					Toast.makeText(PayActivity.this,"输入信息费的金额",Toast.LENGTH_SHORT).show();
					return;
				}
				Float payAmount=Float.valueOf(0);
				String payType="";
				if (info.isChecked()) {
					// Text that is not a number, such as ".", is refused like an empty amount.
					try {
						payAmount= Float.parseFloat(amount.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(PayActivity.this,"输入信息费的金额",Toast.LENGTH_SHORT).show();
						return;
					}
					payType="info";
				}
				else {
					// mDeposit holds the spinner's last selection, e.g. options "500,1000" with
					// the second picked gives 1000.
					payAmount=mDeposit;
					payType="deposit";
				}

				//确认提示
				confirmDialog = new ConfirmDialog(mContext, "提示",
						"是否确认支付"+(payAmount +mService)+ "元？", "是",
						"否");
				// The prompt shows the amount plus the fee, e.g. an info amount of 200 with a fee
				// of 50 reads "250.0" because float concatenation keeps one decimal.
				confirmDialog.show();
				// The listener runs later, when the user answers the dialog, so the values are
				// copied into finals it can capture.
				final float finalPayAmount = payAmount;
				final String finalPayType = payType;
				confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						// The fee is taken off the balance before comparing: balance 300, fee 50,
						// amount 260 gives 250 < 260, so a top-up toast is shown and no order is
						// sent, while amount 250 passes. The dialog is dismissed on both branches.
						if ((mRemain - mService) < finalPayAmount) {
							Toast.makeText(PayActivity.this,
									"余额不够支付，请先充值", Toast.LENGTH_SHORT).show();
						} else {
							mDispatchPresenter.makeDispatchOrder(
									dispatchId,
									CrashApplication.memberId,
									finalPayType,
									finalPayAmount,
									mService);
						}
						confirmDialog.dismiss();
					}


					@Override
					public void doCancel() {
						confirmDialog.dismiss();
					}
				});
			}
		});
		//选中信息费时才显示金额输入框
		payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//判断选中的是哪个RadioButon  
				if (checkedId == R.id.info) {
					amount.setVisibility(View.VISIBLE);
				}
				else {
					amount.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Only onMakeDispatchOrder acts here; every other callback, onError included, is empty, so
	 * those results show nothing on this screen.
	 */
	private IDispatchView mDispatchView = new IDispatchView() {
		@Override
		public void onMakeDispatchOrder(PostResult result) {
			// Any result string other than "success" shows the server's error message and keeps
			// this screen open.
			if (result.getResult().equals("success")) {
				Toast.makeText(getApplicationContext(), "支付成功",
						Toast.LENGTH_SHORT).show();
				// Finishing before starting the detail screen removes this payment screen, so Back
				// from the detail does not return to it.
				finish();
				// 打开订单详情
                Intent viewIntent = new Intent(PayActivity.this,
						OrderInfoActivity.class);
                viewIntent.putExtra("id", result.getId());
                startActivity(viewIntent);
			} else {
				Toast.makeText(getApplicationContext(), result.getErrMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onDepositGet(Deposit deposit) {

		}

		@Override
		public void onSendCheck(PostResult result) {

		}

		@Override
		public void onListNear(List<Dispatch> dispatchs) {

		}

		@Override
		public void onList(List<Dispatch> dispatchs) {

		}

		@Override
		public void onGetOrder(DispatchOrder order) {

		}

		@Override
		public void onGet(Dispatch dispatch) {

		}

		@Override
		public void onError(String errMsg) {
		}

		@Override
		public void onFavorite(PostResult result) {

		}

		@Override
		public void onDelete(PostResult result) {

		}

		@Override
		public void onPost(PostResult result) {

		}

		@Override
		public void onListOrder(List<DispatchOrder> orders) {

		}

		@Override
		public void onRefresh(PostResult result) {

		}

		@Override
		public void onCancelOrder(PostResult result) {

		}

		@Override
		public void onConfirmOrder(PostResult result) {

		}
	};

	/**
	 * Only onSuccessParameters acts; errors leave the pay button disabled.
	 */
	private IParameterView mParameterView = new IParameterView() {

		@Override
		public void onError(String errMsg) {

		}

		@Override
		public void onSuccess(String id) {

		}

		@Override
		public void onSuccessParameters(ParameterResult parameterResult) {
			// 服务费
			mService = Float.parseFloat(parameterResult
					.getValue("driver_service"));
			service.setText(mService + "元，平台服务费，放空时，可以申请平台给予补偿,需要开启GPS,记录3天的行驶轨迹！5吨以下100元，5吨-10吨200元，10-20吨300元，20吨以上500元。货主发货已经交了保证金，如果由于货主未及时取消订单而造成司机放空及其它损失，平台会责成货主承担相应的责任。");
			// 保证金选取
			final String[] depositOptions = parameterResult.getValue(
					"driver_deposit").split(",");
			ArrayAdapter<String> depositAdapter = new ArrayAdapter<String>(mContext,
					android.R.layout.simple_spinner_item, depositOptions);
			depositAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			depositSpinner.setAdapter(depositAdapter);
			depositSpinner
					.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// The position indexes the same array the adapter shows, so the
							// selected row maps directly to its amount.
							mDeposit = Float
									.parseFloat(depositOptions[position]);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			// Enabled only here, once the fee and the deposit list are both set.
			pay.setEnabled(true);
		}
	};

	/**
	 * Only the driver and owner callbacks act; each sets mRemain to total deposit minus locked
	 * deposit.
	 */
	private IView mMemberView = new IMemberView() {

		@Override
		public void onSuccess(List<Owner> owners) {

		}

		@Override
		public void onCheckContact(List<Driver> drivers) {

		}

		@Override
		public void onSuccess(PostResult result) {

		}

		@Override
		public void onSuccessUnregister(PostResult result) {

		}

		@Override
		public void onSuccessDriver(Driver driver) {
			// 余额
			mRemain = driver.getDepositTotal() - driver.getDepositLock();
			BigDecimal remainDecimal = new BigDecimal(mRemain);
			// The float's exact binary value is rounded away from zero for display only, e.g. 0.1f
			// is 0.1000000014…, which shows as 0.11, while mRemain keeps the unrounded value.
			remainDecimal = remainDecimal.setScale(2,BigDecimal.ROUND_UP);
			remain.setText("可用余额:" + remainDecimal.doubleValue() + "元");
		}

		@Override
		public void onError(String errMsg) {

		}

		@Override
		public void onSuccessOwner(Owner owner) {
			// 余额
			mRemain = owner.getDepositTotal() - owner.getDepositLock();
			// No rounding on this branch, so the float is printed as Java formats it.
			remain.setText("可用余额:" + mRemain + "元");
		}
	};
}
