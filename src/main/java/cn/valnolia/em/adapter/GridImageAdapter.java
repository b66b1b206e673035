/*
 * Shows a grid of picked images followed by an add tile while fewer than selectMax images are
 * held. getItemCount and getItemViewType use list.size() to decide whether the last position is
 * the add tile. onBindViewHolder then either wires that tile to the add-picture callback, or loads
 * the image path with Glide and routes taps and the delete icon to OnItemClickListener. The list
 * is held by reference and read on every count and bind, so changes to it show only when
 * RecyclerView rebinds.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.valnolia.em.bean.ImageModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before setList; with zero images the grid shows just the
     * add tile.
     */
    private List<ImageModel> list = new ArrayList<>();

    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private onAddPicClickListener mOnAddPicClickListener;
    private Context context;
    /**
     * Upper bound on images, default nine; once the list reaches it the add tile is no longer
     * counted.
     */
    private int selectMax = 9;

    /**
     * View type of the add tile; TYPE_PICTURE marks every image tile.
     */
    public final static int TYPE_CAMERA = 1;

    public final static int TYPE_PICTURE = 2;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<ImageModel> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With the default max of 9, three images give four positions, the fourth (position 3)
        // being the add tile; nine images give nine positions and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; only the bind step tells them apart.
        View view = mInflater.inflate(R.layout.item_filter_image, parent, false);
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        // The add tile, when counted, sits just past the last image, so its position equals the
        // list size; when the list is full no position reaches that index.
        return position == list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        //未达到上限时，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.add_gallary_new_icon);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the add tile laid out like the image tiles.
            viewHolder.mdel.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mdel.setVisibility(View.VISIBLE);

            if (mItemClickListener != null) {
                viewHolder.mdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            // The position is read at click time rather than captured at bind, so
                            // it stays right after items move.
                            int adapterPosition = viewHolder.getAdapterPosition();
                            mItemClickListener.onItemClick(adapterPosition, v);
                        }
                    }
                });
            }

            ImageModel imageModel = list.get(position);
            String path;

            path = imageModel.getFilePath();

            // centerCrop fills the cell, the gray color shows until the load finishes, and
            // DiskCacheStrategy.ALL keeps both the source and the cropped result on disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_lightgray)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(viewHolder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(viewHolder.mImg);

            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });

                // Replaces the listener set on the delete icon above, so that icon ends up
                // reporting onItemDeleteClick while a tap elsewhere on the tile reports
                // onItemClick.
                viewHolder.mdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemDeleteClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mdel;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mdel = view.findViewById(R.id.iv_del);
        }
    }

    /**
     * Tiles bound while this is still null get no tap or delete listener, so it needs setting
     * before the first bind.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);

        void onItemDeleteClick(int position, View view);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
