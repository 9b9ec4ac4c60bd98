/*
 * Fills one patient row for each MypatientEntity. It finds the row's views through the ViewHolder
 * tag cache and writes name, sex, age and the labelled intake date, case number and doctor through
 * the base setText. It then picks the avatar image and the sex text colour from the sex value.
 */
package com.garlelin.app.garlelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.entity.MypatientEntity;

import java.util.List;

public class MypatientAdapter extends CustomAdapter<MypatientEntity> {

    public MypatientAdapter(Context context, int resId, List<MypatientEntity> datas) {
        super(context, resId, datas);
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // getItem indexes the shared list directly with the row position.
        final MypatientEntity bean = getItem(position);
        // ViewHolder.get caches each child on convertView's tag, so findViewById runs once per
        // recycled row and not on every bind.
        ImageView iv_patient_header = ViewHolder.get(convertView, R.id.iv_patient_header, ImageView.class);
        TextView tv_patient_name = ViewHolder.get(convertView, R.id.tv_patient_name, TextView.class);
        TextView tv_patient_sexy = ViewHolder.get(convertView, R.id.tv_patient_sexy, TextView.class);
        TextView tv_patient_age = ViewHolder.get(convertView, R.id.tv_patient_age, TextView.class);
        TextView tv_patient_casetime = ViewHolder.get(convertView, R.id.tv_patient_casetime, TextView.class);
        TextView tv_patient_caseno = ViewHolder.get(convertView, R.id.tv_patient_caseno, TextView.class);
        TextView tv_patient_doctor = ViewHolder.get(convertView, R.id.tv_patient_doctor, TextView.class);
        setText(tv_patient_name, bean.getName());
        setText(tv_patient_sexy, bean.getSex());
        setText(tv_patient_age, bean.getAge());
        // String concatenation turns a null getter result into the text "null"; setText strips it,
        // leaving only the label prefix.
        setText(tv_patient_casetime, "入诊：" + bean.getInputdate());
        setText(tv_patient_caseno, "病例号：" + bean.getBlh());
        setText(tv_patient_doctor, "医生：" + bean.getDoctorname());
        // Only an exact "男" match gets the male icon and colour; null, empty or any other value
        // falls to the female branch. Both branches set both the image and the colour, so a
        // recycled row never keeps the previous patient's look.
        if("男".equals(bean.getSex())){
            iv_patient_header.setImageResource(R.drawable.icon_male_default);
            tv_patient_sexy.setTextColor(mContext.getResources().getColor(R.color.color_patient_male));
        }else{
            iv_patient_header.setImageResource(R.drawable.icon_female_default);
            tv_patient_sexy.setTextColor(mContext.getResources().getColor(R.color.color_patient_female));
        }
        return convertView;
    }
}
