/*
 * Collects a student's name and phone for enrolling in a course and posts them to the server. A
 * tap on the enroll button checks the empty name, then the empty phone, then the phone format, and
 * shows the first failing message. Only when all pass does baoming run. baoming checks
 * connectivity, shows a progress dialog and sends the course id from the arguments. The callback
 * shows the server's message, or for code "-2" a login dialog that leads to HomeActivity with code
 * "5". The progress dialog is dismissed at the end of both callbacks, except when the fragment has
 * already left its activity.
 */
package com.bralevo.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.activity.HomeActivity;
import com.bralevo.student.ui.dialog.LoginDialog;
import com.bralevo.student.utils.CommonUtils;
import com.bralevo.student.utils.DialogUtil;
import com.bralevo.student.utils.HttpUtil;
import com.bralevo.student.utils.StringUtils;
import com.bralevo.student.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

//课程报名Fragment
public class FragmentCourseDetailTwo extends Fragment implements
        View.OnClickListener {
    private EditText course_edit_name;//姓名
    private EditText course_edit_tel;//电话

    private LinearLayout course_linear_baoming;//报名
    private LinearLayout bm_linear1;
    private LinearLayout bm_linear2;

    /**
     * Course id from the arguments, sent as contentID.
     */
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_two,
                container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // Requires arguments with an "id" key; a missing key leaves id null.
        id = getArguments().getString("id");

        course_edit_name = (EditText) view.findViewById(R.id.course_edit_name);
        course_edit_tel = (EditText) view.findViewById(R.id.course_edit_tel);
        course_linear_baoming = (LinearLayout) view
                .findViewById(R.id.course_linear_baoming);
        bm_linear1 = (LinearLayout) view.findViewById(R.id.bm_linear1);
        bm_linear2 = (LinearLayout) view.findViewById(R.id.bm_linear2);
        // 150 out of 255 makes each background about 59% opaque.
        bm_linear1.getBackground().setAlpha(150);
        bm_linear2.getBackground().setAlpha(150);
        course_linear_baoming.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_linear_baoming:
                String name = course_edit_name.getText().toString().trim();
                String phone = course_edit_tel.getText().toString().trim();

                // Both fields are trimmed first, so whitespace-only input becomes an empty string.
                // With a name filled in and an empty phone, only the teacher_detail_phone message
                // shows.
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.showMsg(getActivity(),
                            R.string.teacher_detail_name);
                } else if (StringUtils.isEmpty(phone)) {
                    ToastUtil.showMsg(getActivity(),
                            R.string.teacher_detail_phone);
                } else if (!StringUtils.isPhone(phone)) {
                    ToastUtil.showMsg(getActivity(),
                            R.string.teacher_detail_is_not_phone);
                } else {
                    baoming(name, phone);// 报名
                }

                break;

            default:
                break;
        }
    }

    /**
     * Only defers to the superclass; no form state is saved here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    // 学生报名
    private void baoming(String name, String phone) {
        // Connectivity is checked before the progress dialog opens, so going offline shows a toast
        // and no dialog is left open.
        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
        } else {
            DialogUtil.showProgressDialog(getActivity());
            RequestParams params = new RequestParams();
            // Each field is sent as a form parameter along with a fixed type of "0".
            params.put("contentID", id);
            params.put("type", "0");
            params.put("name", name);
            params.put("tel", phone);
            HttpUtil.startHttp(getActivity(), "http://203.0.113.1:8700/shop_gateway/action/course/addStudent", params,
                    new HttpUtil.HttpCallBack() {
                        @Override
                        public void onOk(JSONObject obj) {
                            // This early return also skips dismissDialog below.
                            if (getActivity() == null) {// 已离开本页
                                return;
                            }
                            String code = obj.optString("code");
                            String msg = obj.optString("msg");

                            // On success the server's own msg text is shown rather than a local
                            // string.
                            if (code.equals("0")) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(), msg,
                                        Toast.LENGTH_SHORT).show();

                            } else if (code.equals("-2")) {
                                LoginDialog.OnSureClickListener lis = new LoginDialog.OnSureClickListener() {

                                    @Override
                                    public void getText(String type, int requestCode) {
                                        // Only type "1" from the dialog opens HomeActivity; any
                                        // other type just closes the dialog.
                                        if (type.equals("1")) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    HomeActivity.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putString("code", "5");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                                        }
                                    }
                                };

                                LoginDialog dialog = new LoginDialog(getActivity(),
                                        lis, R.style.auth_dialog);
                                // Not cancelable, so the back key cannot dismiss it and the user
                                // must choose a dialog button.
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                Toast.makeText(
                                        getActivity().getApplicationContext(), msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Reached after every handled code, so the progress dialog closes for
                            // success, login and error replies alike.
                            DialogUtil.dismissDialog();
                        }

                        @Override
                        public void onFail() {
                            // Failure only closes the progress dialog and shows no message.
                            DialogUtil.dismissDialog();
                        }

                    });
        }
    }

}
