/*
 * Looks up each view of the login layout by resource id in the given source and stores it in the
 * matching field of the LoginActivity target. unbind sets those same nine fields back to null.
 * bind has to run after the layout is inflated, because findRequiredView throws when an id is not
 * found. The quoted field name passed with each lookup goes into that error message.
 */
package cn.valnolia.em.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.valnolia.lm.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line passes the id and field description twice: once to find the view and once to
        // cast it, so a wrong view type is reported against the same field.
        target.comfirmBtn = (Button) finder.
                castView((View) finder.findRequiredView(source, R.id.login_btn, "field 'comfirmBtn'"), R.id.login_btn, "field 'comfirmBtn'");
        target.netSetBtn = (Button) finder.
                castView((View) finder.findRequiredView(source, R.id.net_set_btn, "field 'netSetBtn'"), R.id.net_set_btn, "field 'netSetBtn'");
        target.tvName = (EditText) finder.
                castView((View) finder.findRequiredView(source, R.id.EdtAcount, "field 'tvName'"), R.id.EdtAcount, "field 'tvName'");
        target.tvPs = (EditText) finder.
                castView((View) finder.findRequiredView(source, R.id.EdtPsw, "field 'tvPs'"), R.id.EdtPsw, "field 'tvPs'");
        target.layoutPsw = (LinearLayout) finder.
                castView((View) finder.findRequiredView(source, R.id.layout_psw_login, "field 'layoutPsw'"), R.id.layout_psw_login, "field 'layoutPsw'");
        target.layoutName = (LinearLayout) finder.
                castView((View) finder.findRequiredView(source, R.id.layout_name_login, "field 'layoutName'"), R.id.layout_name_login, "field 'layoutName'");
        target.agreeLayou = (ConstraintLayout) finder.
                castView((View) finder.findRequiredView(source, R.id.agree_layout, "field 'agreeLayou'"), R.id.agree_layout, "field 'agreeLayou'");
        target.selectImageView = (ImageView) finder.
                castView((View) finder.findRequiredView(source, R.id.select_img, "field 'selectImageView'"), R.id.select_img, "field 'selectImageView'");
        target.mTvPrivacy = (TextView) finder.
                castView((View) finder.findRequiredView(source, R.id.tv_privacy, "field 'mTvPrivacy'"), R.id.tv_privacy, "field 'mTvPrivacy'");
}

    /**
     * Clears every field that bind set, so the activity stops holding its views. Add or remove
     * fields here whenever bind changes.
     */
    @Override public void unbind(T target) {
        target.comfirmBtn = null;
        target.netSetBtn = null;
        target.tvName = null;
        target.tvPs = null;
        target.layoutPsw = null;
        target.layoutName = null;
        target.agreeLayou = null;
        target.selectImageView = null;
        target.mTvPrivacy = null;
}
}
