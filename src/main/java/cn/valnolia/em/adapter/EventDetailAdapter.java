/*
 * Shows the processing steps of an event as item_event_process rows, each with type, content,
 * user, manage point, time and an optional grid of images. getView follows the inflate-or-reuse
 * holder pattern. Each holder owns a grid adapter that loads thumbnails with Glide. On a tap, that
 * adapter opens a full-screen browser over all of the row's images. The browser's image URLs start
 * from a base URL that a stored network setting can replace.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.bean.EventDetailItemModel;
import cn.valnolia.em.bean.ImageModel;
import cn.valnolia.em.utils.CommonUtils;
import cn.valnolia.em.utils.ImageUtil;
import cn.valnolia.em.utils.SPUtils;

import com.bumptech.glide.Glide;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.kevin.photo_browse.PhotoBrowse;
import com.kevin.photo_browse.ShowType;
import com.kevin.photo_browse.callabck.ClickCallback;
import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.List;

public class EventDetailAdapter extends BsAdapter {
    private Boolean receiveBtnShow = false;

    /**
     * Takes an ArrayList but keeps it in the untyped base field; getView casts items back to
     * EventDetailItemModel.
     */
    public EventDetailAdapter(Context context, ArrayList<EventDetailItemModel> cardItemList) {
        this.context = context;
        this.itemList = cardItemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventDetailAdapter.ViewHolder holder = null;
        // Tablet sizing and the grid adapter hookup in initHolder run only on this inflation path.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_event_process, parent, false);
            holder = new EventDetailAdapter.ViewHolder();
            holder.initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EventDetailAdapter.ViewHolder) convertView.getTag();
        }

        // All fields, including the image grid, are rebound on every call, because the row may be
        // recycled from another step.
        holder.setInfo((EventDetailItemModel) itemList.get(position));

        return convertView;
    }

    class ViewHolder {

        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTvTime;
        private TextView mTvUser;
        private TextView mTvUserHint;
        private TextView mTvManagePoint;
        private TextView mTvManagePointHint;
        /**
         * Filled from the item's image list in setInfo; its adapter is the holder's mAdapter.
         */
        private NineGridImageView<String> mNglContent;

        public void initHolder(View convertView) {

            mTvTitle = convertView.findViewById(R.id.title_tv);
            mTvContent = convertView.findViewById(R.id.content_tv);

            mTvTime = convertView.findViewById(R.id.tv_time);
            mTvUser = convertView.findViewById(R.id.userTv);
            mTvUserHint = convertView.findViewById(R.id.user_hint_tv);
            mTvManagePoint = convertView.findViewById(R.id.manage_pointTv);
            mTvManagePointHint = convertView.findViewById(R.id.manage_point_hint_tv);
            mNglContent = convertView.findViewById(R.id.ngl_images);
            // mAdapter is set by a field initializer, so it already exists when the holder is
            // constructed, before initHolder runs, even though it is declared further down.
            mNglContent.setAdapter(mAdapter);
            if (MyApplication.getInstance().isTablet(context)) {  //设置字体大小
                mTvTitle.setTextSize(20f);
                mTvContent.setTextSize(18f);
                mTvUser.setTextSize(18f);
                mTvUserHint.setTextSize(18f);
                mTvManagePoint.setTextSize(18f);
                mTvManagePointHint.setTextSize(18f);
                mTvTime.setTextSize(14f);
                mTvContent.setLetterSpacing(0.06f);
                // With a 0 multiplier the line height is fixed at 30 sp, room for the 18 sp text.
                mTvContent.setLineSpacing(CommonUtils.sp2Px(context, 30f), 0.0f);
            }
        }

        /**
         * Per-holder grid adapter. For display, it turns a file id into a path through ImageUtil
         * and loads it with Glide. On a tap, it passes the tapped index and the whole list to
         * showImages.
         */
        private NineGridImageViewAdapter<ImageModel> mAdapter = new NineGridImageViewAdapter<ImageModel>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, ImageModel imageModel) {
                String imgPath = ImageUtil.getInstance().transformImgPath(imageModel.getFileId());
                Glide.with(context).load(imgPath).into(imageView);
            }

            @Override
            protected void onItemImageClick(Context context, int index, List<ImageModel> list) {
                showImages(index, list);
            }
        };

        // 使用开源库显示图片界面
        private void showImages(int position, List<ImageModel> list) {

            // Parallel lists, one URL and one caption per image, kept in the same order so the
            // browser pairs them by index.
            List<String> urls = new ArrayList<>();
            List<String> title = new ArrayList<>();
            int i = 0;
            for (ImageModel imageModel : list) {
                // Incremented before use, so captions count from 1: a three-image list gives 第1张,
                // 第2张, 第3张.
                i++;
                String url = ApiConstants.BASE_URL + "/main/file/show/" + imageModel.getFileId();
                SPUtils sp = new SPUtils(MyApplication.getInstance().getContext(), "NetConfig");
                // A non-null KEY_Net value in the NetConfig store replaces BASE_URL as the host
                // part, keeping the same /main/file/show/ path and file id.
                if (sp.getString("KEY_Net") != null) {
                    url = sp.getString("KEY_Net") + "/main/file/show/" + imageModel.getFileId();
                }
                urls.add(url);
                title.add("第" + i + "张");
            }

            // Opens over the current top activity rather than the adapter's context, starting at
            // the tapped image's index.
            PhotoBrowse.with(MyApplication.getInstance().getTopActivity())
                    .showType(ShowType.MULTIPLE_URL)
                    .url(urls)
                    .title(title)
                    .position(position)
                    .callback(new ClickCallback())
                    .show();
        }

        public void setInfo(EventDetailItemModel info) {

            mTvTitle.setText(info.getType());
            mTvContent.setText(info.getContent());
            mTvUser.setText(info.getCname());
            mTvManagePoint.setText(info.getManagepointname());
            // Overwrites the title set above when the type is null or empty, so the row never
            // shows a blank title.
            if (info.getType() == null || info.getType().isEmpty()) {
                mTvTitle.setText("未知事件");
            }
            // Toggled both ways because recycled rows keep their last visibility.
            if (info.getContent() != null && !info.getContent().isEmpty()) {
                mTvContent.setVisibility(View.VISIBLE);
            } else {
                mTvContent.setVisibility(View.GONE);
            }
            mTvTime.setText(info.getCreatetime());
            // The grid is shown and filled only for a non-empty list; otherwise it is hidden, so a
            // recycled row does not keep another step's images.
            if (null != info.getImageList() && info.getImageList().size() > 0) {
                mNglContent.setVisibility(View.VISIBLE);
                mNglContent.setImagesData(info.getImageList());
                // Size of the top activity's display in pixels; only the width is used.
                Display dis = MyApplication.getInstance().getTopActivity().getWindowManager().getDefaultDisplay();
                Point point = new Point();
                dis.getSize(point);
                int width = point.x;
                ViewGroup.LayoutParams layoutParams = mNglContent.getLayoutParams();
                int padding = 32;
                int space = 12;
                // Each single image gets a third of the screen width after fixed pixel padding and
                // spacing. On a 1080 px display: (1080 - 32 - 12) / 3 = 345 by integer division.
                int imgWidth = (width - padding - space) / 3;
                mNglContent.setSingleImgSize(imgWidth);
            } else {
                mNglContent.setVisibility(View.GONE);
            }

        }
    }

    public interface OnItemClickListener {
        /**
         * 头像被点击
         */
        void onPortraitClick(int position);

        /**
         * 点击取消 item消息
         */
        void onCancelClick(int position);
    }
}
