/*
 * Fills in and submits an invoice request for one order. start passes the order as a serializable
 * extra and opens the screen for a result. initView pre-fills an InvoiceBean from the order and
 * the current user, then selects the personal title and the electronic kind. The two selectors
 * switch which input sections are visible and set the matching type values in the bean. The open
 * button copies the visible fields into the bean according to those values and hands it to the
 * presenter, and onSuccess returns the order code to the caller and closes the screen.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.InvoiceBean;
import com.pelralia.educationproject.bean.MyOrderBean;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.ui.mine.contract.InvoiceContract;
import com.pelralia.educationproject.presenter2.InvoicePresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class InvoiceActvity extends BaseMvpActivity<InvoicePresenter> implements InvoiceContract.InvoiceView {

    /**
     * Row and selection icon pairs for the two invoice kinds and the two title types; selecting
     * one member of a pair deselects the other.
     */
    private View electricView; //电子发票
    private ImageView electricIcon;
    private View paperView; //纸质发票
    private ImageView paperIcon;
    private View personalView; //个人
    private ImageView personalIcon;
    private View companyView; //公司
    private ImageView companyIcon;
    /**
     * Sections whose visibility follows the kind and title choices.
     */
    private View electricReceiveView; //电子发票收货信息
    private View paperReceiveView; //纸质发票收货信息
    private View personalMsgView; //个人信息
    private View companyMsgView; //公司信息
    private View moreView; //获取更多
    private View showMoreView; //显示更多
    private ImageView arrowIcon; //箭头
    //以下的是填写信息
    private EditText nameEdit;
    private EditText idEdit;
    private EditText remarkEdit;
    private EditText personalPhoneEdit;
    private EditText companyNameEdit;
    private EditText companyIdEdit;
    private EditText buyAddressEdit;
    private EditText buyPhoneEdit;
    private EditText buyBankEdit;
    private EditText buyBankAccountEdit;
    private EditText buyRemarkEdit;
    private EditText emailEdit;
    private EditText receiveNameEdit;
    private EditText receiveAddressEdit;
    private EditText receivePhoneEdit;

    private TextView moneyText; //开票金额
    private TextView openButton; //开具发票

    /**
     * Order being invoiced, read from the intent; its paid amount and order code fill the bean.
     */
    private MyOrderBean order;
    /**
     * Request built up over the screen's lifetime: initView sets fixed values, the selectors set
     * the type fields and the open button copies the typed text in.
     */
    private InvoiceBean invoice;

    public static void start(Activity activity, MyOrderBean order) {
        Intent intent = new Intent(activity, InvoiceActvity.class);
        intent.putExtra("bean", order);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void initView() {
        super.initView();
        // The screen must be opened through start, which puts the order under this key; the code
        // below reads it with no null check.
        order = (MyOrderBean) getIntent().getSerializableExtra("bean");
        invoice = new InvoiceBean();
        initTitle("开票信息");

        electricView = findViewById(R.id.view_electric);
        electricIcon = findViewById(R.id.iv_electric);
        paperView = findViewById(R.id.view_paper);
        paperIcon = findViewById(R.id.iv_paper);
        personalView = findViewById(R.id.view_personal);
        personalIcon = findViewById(R.id.iv_personal);
        companyView = findViewById(R.id.view_company);
        companyIcon = findViewById(R.id.iv_company);

        electricReceiveView = findViewById(R.id.view_electric_receive);
        paperReceiveView = findViewById(R.id.view_paper_receive);

        personalMsgView = findViewById(R.id.view_personal_msg);
        companyMsgView = findViewById(R.id.view_company_msg);

        moreView = findViewById(R.id.view_more);
        showMoreView = findViewById(R.id.view_show_more);
        arrowIcon = findViewById(R.id.iv_arrow);

        companyNameEdit = findViewById(R.id.et_company_name);
        companyIdEdit = findViewById(R.id.et_company_id);
        buyAddressEdit = findViewById(R.id.et_buy_address);
        buyPhoneEdit = findViewById(R.id.et_buy_phone);
        buyBankEdit = findViewById(R.id.et_buy_bank);
        buyBankAccountEdit = findViewById(R.id.et_buy_bank_account);
        buyRemarkEdit = findViewById(R.id.et_buy_remark);
        emailEdit = findViewById(R.id.et_email);
        receiveNameEdit = findViewById(R.id.et_receive_name);
        receiveAddressEdit = findViewById(R.id.et_receive_address);
        receivePhoneEdit = findViewById(R.id.et_receive_phone);

        nameEdit = findViewById(R.id.et_name);
        idEdit = findViewById(R.id.et_id);
        remarkEdit = findViewById(R.id.et_remark);
        personalPhoneEdit = findViewById(R.id.et_phone);

        moneyText = findViewById(R.id.tv_money);
        openButton = findViewById(R.id.tv_open);

        // The extra section starts expanded, with the arrow marked selected to match.
        arrowIcon.setSelected(true);

        moreView.setVisibility(View.VISIBLE);
        invoice.setInvoiceContent("课程费");
        // The paid amount fills the shown money and the bean's paid and amount values, all as
        // text.
        moneyText.setText("" + order.getPaid());
        invoice.setPaid("" + order.getPaid());
        invoice.setAmount("" + order.getPaid());

        UserBean userBean = AppUtil.getCurrentUser();
        // The user's name is the default receiver name; a paper invoice overwrites it on submit
        // with the receiver field.
        invoice.setName(userBean.getName());
        buyPhoneEdit.setText(userBean.getPhone());
        personalPhoneEdit.setText(userBean.getPhone());

        invoice.setXueYuanId(userBean.getId());
        invoice.setAccumulative("0");
        invoice.setOrderId(order.getOrderCode());

        // Default choices are the personal title and the electronic kind; these calls toggle the
        // views found above, so they must come after the lookups.
        selectInvoiceTitle(1);
        selectInvoiceKind("1");

        paperView.setOnClickListener(this);
        electricView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        showMoreView.setOnClickListener(this);
        personalView.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    private void selectInvoiceKind(String type) {
        invoice.setType(type);
        // Only "1" means electronic; any other value shows the paper delivery section.
        if (type.equals("1")) {
            electricIcon.setSelected(true);
            paperIcon.setSelected(false);
            electricReceiveView.setVisibility(View.VISIBLE);
            paperReceiveView.setVisibility(View.GONE);
        } else {
            paperIcon.setSelected(true);
            electricIcon.setSelected(false);
            electricReceiveView.setVisibility(View.GONE);
            paperReceiveView.setVisibility(View.VISIBLE);
        }
    }

    private void selectInvoiceTitle(int type) {
        // Only 1 is the personal title; any other value picks the company title, stored as the
        // invoice type "公司" that the open button checks.
        if (type == 1) {
            invoice.setInvoiceType("普票");
            personalMsgView.setVisibility(View.VISIBLE);
            companyMsgView.setVisibility(View.GONE);
            personalIcon.setSelected(true);
            companyIcon.setSelected(false);
        } else {
            invoice.setInvoiceType("公司");
            personalMsgView.setVisibility(View.GONE);
            companyMsgView.setVisibility(View.VISIBLE);
            companyIcon.setSelected(true);
            personalIcon.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the click to the base class first; the switch then handles this screen's own
        // views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.view_paper:
                selectInvoiceKind("2");
                break;
            case R.id.view_electric:
                selectInvoiceKind("1");
                break;
            case R.id.view_personal:
                selectInvoiceTitle(1);
                break;
            case R.id.view_company:
                selectInvoiceTitle(2);
                break;
            case R.id.view_show_more:
                // Toggles the extra section; the arrow's selected state decides the visibility.
                arrowIcon.setSelected(!arrowIcon.isSelected());
                moreView.setVisibility(arrowIcon.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_open:
                // Picks which group of fields to copy by the invoice type the title selector
                // stored; the company group also carries address and bank details.
                if (invoice.getInvoiceType().equals("公司")) {
                    invoice.setInvoiceTitle(companyNameEdit.getText().toString().trim());
                    invoice.setPhone(buyPhoneEdit.getText().toString().trim());
                    invoice.setIdentifier(companyIdEdit.getText().toString().trim());
                    invoice.setAddress(buyAddressEdit.getText().toString().trim());
                    invoice.setBank(buyBankEdit.getText().toString().trim());
                    invoice.setBankAccount(buyBankAccountEdit.getText().toString().trim());
                    invoice.setRemark(buyRemarkEdit.getText().toString().trim());
                } else {
                    // The personal group has no address or bank fields, so those bean values are
                    // left as they were.
                    invoice.setInvoiceTitle(nameEdit.getText().toString().trim());
                    invoice.setPhone(personalPhoneEdit.getText().toString().trim());
                    invoice.setIdentifier(idEdit.getText().toString().trim());
                    invoice.setRemark(remarkEdit.getText().toString().trim());
                }
                // Electronic invoices take only the email; paper ones take the receiver name,
                // address and phone and clear the email.
                if (invoice.getType().equals("1")) {
                    invoice.setEmail(emailEdit.getText().toString().trim());
                } else {
                    invoice.setName(receiveNameEdit.getText().toString().trim());
                    invoice.setDeliveryAddress(receiveAddressEdit.getText().toString().trim());
                    invoice.setDeliveryPhone(receivePhoneEdit.getText().toString().trim());
                    invoice.setEmail("");
                }
                // The apply date is stamped at the moment of submitting.
                invoice.setApplyDate(AppUtils.formatDateTime(System.currentTimeMillis()));
                mPresenter.submitInvoice(invoice);
                break;
        }
    }

    @Override
    protected InvoicePresenter createPresenter() {
        return new InvoicePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_invoice;
    }

    @Override
    public void onSuccess() {
        // Returns the order code under orderId with RESULT_OK, so the caller can tell which order
        // was invoiced.
        Intent intent = new Intent();
        intent.putExtra("orderId", order.getOrderCode());
        setResult(RESULT_OK, intent);
        finish();
    }
}
