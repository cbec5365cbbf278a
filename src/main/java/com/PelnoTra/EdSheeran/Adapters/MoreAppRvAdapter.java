/*
 * Shows other apps as cards, each with a rounded icon and a scrolling name, and opens the app's
 * store page on tap. Icons use a per-app image file under AppHelper's image directory. When that
 * file exists, Glide loads it; when it does not, the image is downloaded from IMAGE_BASE_URL,
 * shown, and written to that file for later binds. Each bind sets the card to the width and height
 * given to the constructor.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lyrics.app.core.model.MoreApp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppConstants;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.MyViewHolder> {
    private ArrayList<MoreApp> apps;
    private AppHelper fileUtils;
    private String rateUsLink;
    /**
     * When true, an icon already on disk is loaded from the file; when false, it is fetched from
     * IMAGE_BASE_URL plus the image name even if the file exists.
     */
    Boolean localOnly = false;
    int itemWidth, itemHeight;

    public MoreAppRvAdapter(Context context, ArrayList<MoreApp> apps, Boolean localOnly, int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.apps = apps;
        this.fileUtils = new AppHelper(context);
        this.localOnly = localOnly;
    }

    @Override
    public int getItemCount() {
        if (apps != null) {
            return apps.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MoreApp moreApp = apps.get(position);
        final Context context = holder.itemView.getContext();
        holder.tv_app_name.setText(moreApp.getName());
        // Selecting the name view is what lets a marquee-ellipsized TextView scroll; without it a
        // long name stays cut off.
        holder.tv_app_name.setSelected(true);
        holder.tv_app_name.requestFocus();
        // The file is named after the app's image name, so two apps with the same image name share
        // one cached file.
        File file = new File(this.fileUtils.getImageDirectory(), this.apps.get(position).getImageName());
        if (file.exists()) {
            RequestBuilder<Drawable> requestBuilder;
            if (this.localOnly) {
                requestBuilder = Glide.with(context).load(file);
            } else {
                requestBuilder = Glide.with(context).load(AppConstants.IMAGE_BASE_URL + this.apps.get(position).getImageName());
            }
            // RoundedCorners(20) rounds the bitmap's corners with a 20-pixel radius before
            // display.
            requestBuilder.apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)));
            requestBuilder.into(holder.iv_app_image);
        } else {
            // Download the image, show it and keep a copy on disk
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(AppConstants.IMAGE_BASE_URL + this.apps.get(position).getImageName());
            requestBuilder.apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)));
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // A holder bound to another row since the request keeps that row's image.
                    if (holder.getLayoutPosition() == position)
                        holder.iv_app_image.setImageBitmap(bitmap);
                    // The disk copy is written whatever row the holder now shows, because it is
                    // keyed by the app at the captured position.
                    File imgFile = new File(MoreAppRvAdapter.this.fileUtils.getImageDirectory(), MoreAppRvAdapter.this.apps.get(position).getImageName());
                    try {
                        FileOutputStream fileOutputStream;
                        if (imgFile.exists()) {
                            imgFile.delete();
                        }
                        if (!imgFile.exists()) {
                            imgFile.createNewFile();
                        }
                        fileOutputStream = new FileOutputStream(imgFile);
                        // PNG is lossless, so the quality value 10 is ignored and the full bitmap
                        // is written.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                        fileOutputStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // After a failed write the partial file is removed, so the next bind
                        // downloads again instead of loading a broken file.
                        imgFile.delete();
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The store link is the rate_us_link string with the package name appended; the
                // position captured at bind time picks the app.
                MoreAppRvAdapter.this.rateUsLink = context.getString(R.string.rate_us_link) + MoreAppRvAdapter.this.apps.get(position).getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MoreAppRvAdapter.this.rateUsLink));
                context.startActivity(intent);

            }
        });

        // The card size is reapplied on every bind, so recycled holders keep the constructor's
        // size.
        holder.cardView.getLayoutParams().width = itemWidth;
        holder.cardView.getLayoutParams().height = itemHeight;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.singel_raw_more_app, parent, false);
        // The row's own params are replaced with match-parent width and wrap-content height, plus
        // 5 px padding on the left, top and right.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setPadding(5, 5, 5, 0);
        return new MyViewHolder(itemView);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_app_image)
        ImageView iv_app_image;
        @BindView(R.id.tv_app_name)
        TextView tv_app_name;
        @BindView(R.id.cv_more_app)
        CardView cardView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
