/*
 * Lets the user pick, delete or add an invoice title. The list arrives in the "list" intent extra
 * and is shown through InvoiceListAdapter. A tap marks one entry as selected. A long press asks
 * for confirmation, deletes the entry through InvoiceDao and reloads the list. Back returns the
 * current list with result 0. The right button stores a typed title if one is given, reloads,
 * selects the first entry and returns with result -1 (RESULT_OK). The right button is hidden
 * whenever the list is null or empty.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.talteza.home.adapter.InvoiceListAdapter;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.db.InvoiceDao;
import com.talteza.home.entity.InvoiceModel;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择发票抬头
 * 
 * @ClassName: SelectInvoiceActivity
 */
public class SelectInvoiceActivity extends BaseActivity {

    private ListView lv_invoice;
    private EditText et_new;
    private InvoiceListAdapter adapter;
    private List<InvoiceModel> data;
    private MyAlertDialog dialog;
    private InvoiceDao invoiceDao;
    // item picked by the latest long click, deleted on confirm
    private int deletePosition;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_select_invoice);
        setTitle("请选择发票抬头");
        setRightText("完成");
        setRightTextSize(16);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
        lv_invoice = (ListView) findViewById(R.id.lv_invoice);
        et_new = (EditText) findViewById(R.id.et_new);
        // Unchecked cast of the caller's extra; it may be null, and the right button is then
        // hidden.
        data = (List<InvoiceModel>) getIntent().getSerializableExtra("list");
        if (data == null || data.size() == 0) {
            setRightTextGone();
        } else {
            setRightTextVisible();
        }
        adapter = new InvoiceListAdapter(this, data);
        lv_invoice.setAdapter(adapter);
        lv_invoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id as the list index and keeps a single selection. For example,
                // tapping id 2 of four entries leaves only entry 2 selected.
                for (int i = 0; i < data.size(); i++) {
                    if (i == (int) id) {
                        data.get(i).setSelected(true);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                adapter.setData(data);
            }
        });
        lv_invoice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
                // Kept in a field because the confirm listener is created only with the first
                // dialog and must read the latest long-pressed row.
                deletePosition = (int) id;
                // The dialog and its listener are built once and reused for later long presses.
                if (dialog == null) {
                    dialog = new MyAlertDialog(SelectInvoiceActivity.this);
                    dialog.setMessage("确定要删除此条记录吗？", 16, R.color.black, Gravity.CENTER)
                            .setOnConfirmListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // invoiceDao is assigned at the end of initWidget, which runs
                                    // before any long press can happen.
                                    invoiceDao.deleteInvoice(data.get(deletePosition).getId());

                                    // Reloads from the database instead of removing locally, so
                                    // data now points to a new list that is pushed into the
                                    // adapter.
                                    data = invoiceDao.getAllInvoiceById(SharedPreferenceConstant.MEMBER_ID);
                                    if (data == null || data.size() == 0) {
                                        setRightTextGone();
                                    } else {
                                        setRightTextVisible();
                                    }
                                    adapter.setData(data);
                                }
                            });
                }
                dialog.show();
                return true;
            }
        });
        invoiceDao = new InvoiceDao(this);
    }

    @Override
    public void widgetClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.btn_back:
            intent = new Intent();
            // Returns the current list even on back, so deletions made here reach the caller.
            intent.putExtra("list", (Serializable) data);
            setResult(0, intent);
            finish();
            break;
        case R.id.btn_right_tv:
            String invoice_head = et_new.getText().toString().trim();

            // Blank input skips storing, but the current list is still returned with result -1.
            if (!StrUtil.isEmpty(invoice_head)) {
                invoiceDao.addInvoice(invoice_head, SharedPreferenceConstant.MEMBER_ID);

                if (data == null) {
                    data = new ArrayList<InvoiceModel>();
                } else {
                    data.clear();
                }

                // Replaces the list cleared just above with a fresh read that includes the new
                // title.
                data = invoiceDao.getAllInvoiceById(SharedPreferenceConstant.MEMBER_ID);

                // Marks the first entry of the reloaded list as selected.
                if (data.size() > 0) {
                    data.get(0).setSelected(true);
                }
            }

            intent = new Intent();
            intent.putExtra("list", (Serializable) data);
            setResult(-1, intent);
            finish();
            break;
        default:
            break;
        }
    }

}
