/*
 * Shows the images held on a networked device in a four-column grid and lets the user preview,
 * delete and download them over HTTP. On start it takes the device address from the intent and
 * asks the device for its storage path. It then pages through the image list with pull-to-refresh
 * and load-more, appending each page to mNowDataList, which the inner adapter shares. A long press
 * starts selection mode, where taps collect image ids in mImgSet; the bottom buttons then act on
 * one image through its own URL, or on several through list endpoints that take the ids as a
 * bracketed list. Downloads wait for a storage permission check, and a multi-image download
 * arrives as a zip that is unpacked, copied to the system album and then deleted.
 */
package com.rensalia.sdsendimg.HttpDev;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rensalia.sdsendimg.AD.MyApp;
import com.rensalia.sdsendimg.Activity.BaseActivity;
import com.rensalia.sdsendimg.Bean.DownBean;
import com.rensalia.sdsendimg.Bean.SQL.HistoryBeanSqlUtil;
import com.rensalia.sdsendimg.Bean.SQL.ImageBean;
import com.rensalia.sdsendimg.HttpServer.SearchSDK;
import com.rensalia.sdsendimg.R;
import com.rensalia.sdsendimg.Util.DpUtil;
import com.rensalia.sdsendimg.Util.ImgUtil;
import com.rensalia.sdsendimg.Util.LayoutDialogUtil;
import com.rensalia.sdsendimg.Util.LogUtil;
import com.rensalia.sdsendimg.Util.TimeUtils;
import com.rensalia.sdsendimg.Util.Zip4JUtils;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.MyButtomView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * Handles taps on the refresh, delete and download buttons that initView registers.
 */
public class DevDetailActivityImg extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DevDetailActivityImg";
    /**
     * Shown instead of the list when a load fails or nothing has been loaded.
     */
    private LinearLayout mIdEmpty;

    private RecyclerView mRecyclerView;
    private TitleBarView mIdTitleBar;
    private TextView mIdTip;
    private TextView mIdRefresh;
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mIdHeader;
    /**
     * Every image loaded so far, in page order. getDataFirst replaces it with a new list and each
     * non-empty page appends to it. After showListView the adapter holds this same list object, so
     * removals made here show after a notify.
     */
    private List<ImageBean> mNowDataList;
    /**
     * Page last requested. getDataFirst sets it to 1, onLoadMore raises it before each request,
     * and it is lowered again when a load-more result is dropped in selection mode.
     */
    private int mPageNum;
    private MyButtomView mIdMyButtomview;
    /**
     * Set just before the decoration is added, so the block below adds the decoration and layout
     * manager once per activity instance.
     */
    private boolean mHasaddBorder;
    private ImageAdapterNew mAdapter;
    private LinearLayout mBtDel;
    private LinearLayout mBtDown;
    private LinearLayout mIdButtomLayout;
    private NestedScrollView mIdNetscrollview;
   /**
    * Preview dialog that showImg built most recently; its buttons close it before acting.
    */
   private  Dialog mDialogButtom;
    /**
     * Ids of the selected images. The adapter reads it to draw check marks, the delete and
     * download buttons send it, and showLongView(false) empties it. Because it is a set, selecting
     * an id twice keeps one entry.
     */
    private Set<Long> mImgSet = new HashSet<>();
    /**
     * True while selection mode is on; the adapter reads it to choose between toggling a selection
     * and opening a preview.
     */
    private boolean mIsLongFlag;
    /**
     * State of the select-all toggle; showLongView(false) resets it so the next selection starts
     * from the select-all side.
     */
    private boolean mCheckAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_detail_img);
        initView();
        // Must be set before connectDev runs, because its URL and every later request in this
        // class start with this address.
        DevSDK.mIp = getIntent().getStringExtra("ip");
        setRefresh();
        if (!mHasaddBorder) {
            mHasaddBorder = true;
            // Transparent gaps of 10 dp, converted to pixels, between grid cells.
            DefaultItemDecoration decoration = new DefaultItemDecoration(
                    getResources().getColor(R.color.transparent),
                    DpUtil.dip2px(MyApp.getContext(), 10), DpUtil.dip2px(MyApp.getContext(), 10), 99);
            mRecyclerView.addItemDecoration(decoration);
            mRecyclerView.setLayoutManager(new GridLayoutManager(DevDetailActivityImg.this, 4));
            mRecyclerView.setFocusable(false);
        }
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });



        mIdMyButtomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View view) {

                showLongView(false);

            }

            @Override
            public void onSureClick(View view) {
                // Select-all adds the id of every loaded image, so with 20 loaded and 2 already
                // chosen the set ends with 20 ids. The reverse clears the whole set, including ids
                // picked by hand.
                mCheckAll = !mCheckAll;
                if (mCheckAll) {
                    for (int i = 0; i < mNowDataList.size(); i++) {
                        ImageBean bean = mNowDataList.get(i);
                        mImgSet.add(bean.getId());
                    }
                    mIdMyButtomview.setTvSure("反选");
                    mIdMyButtomview.setTitle("已选择" + mImgSet.size() + "张图片");
                } else {
                    mImgSet.clear();
                    mIdMyButtomview.setTvSure("全选");
                    mIdMyButtomview.setTitle("已选择0张图片");
                }
                // Rebinds every row so the check marks match the set.
                mAdapter.notifyDataSetChanged();
            }
        });

        // The address is the first title; a successful load replaces it with the image total.
        mIdTitleBar.setTitle(DevSDK.mIp);
        connectDev();
    }

    /**
     * Asks the device for its storage path at "<ip>/sdpath". A non-empty reply is stored in
     * DevSDK.mSDPath and the first page is loaded; a network error or an empty reply closes the
     * activity.
     */
    private void connectDev() {
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        String method = "sdpath";
        String url = DevSDK.mIp + "/" + method;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                LoadingDialog.hidden();
                 finish();
            }

            @Override
            public void onResponse(String mSDPath) {
                LoadingDialog.hidden();

                if (!TextUtils.isEmpty(mSDPath)) {
                    DevSDK.mSDPath = mSDPath;
                    getDataFirst();
                } else {
                    finish();
                }
            }
        });
    }


    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdTip = (TextView) findViewById(R.id.id_tip);
        mIdRefresh = (TextView) findViewById(R.id.id_refresh);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdHeader = (ClassicsHeader) findViewById(R.id.id_header);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mIdNetscrollview = (NestedScrollView) findViewById(R.id.id_netscrollview);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mIdMyButtomview = (MyButtomView) findViewById(R.id.id_my_buttomview);
        mBtDel = (LinearLayout) findViewById(R.id.bt_del);
        mBtDown = (LinearLayout) findViewById(R.id.bt_down);
        mIdButtomLayout = (LinearLayout) findViewById(R.id.id_buttom_layout);

        mBtDel.setOnClickListener(this);
        mBtDown.setOnClickListener(this);
        mIdRefresh.setOnClickListener(this);

    }

    /**
     * Pull-down reloads from page 1; load-more advances the page number first and then appends the
     * result.
     */
    private void setRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataFirst();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mPageNum++;
                getDataMethod(false);
            }
        });
    }

    /**
     * Requests page mPageNum through DevSDK. isTopFresh says which spinner to stop: true for a
     * first-page load, false for load-more.
     */
    private void getDataMethod(boolean isTopFresh) {

        DevSDK.getInstance().getImageList(mPageNum, new DevSDK.OnImageListListener() {
            @Override
            public void result(boolean isSuccess, String message, int total, int pageNum, int totalPages, List<ImageBean> list) {
                // Results are dropped while selection mode is on, because showLongView(true) hides
                // the title bar; this keeps the list from changing under a selection. A dropped
                // page ends the spinner and is asked for again by the next load-more.
                if (mIdTitleBar.getVisibility() == View.VISIBLE) {
                    if (isSuccess) {
                        // The total comes from the server reply, not from the size of the local
                        // list.
                        mIdTitleBar.setTitle("图片总数："+total);
                        mIdEmpty.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        if (mNowDataList == null) {
                            mNowDataList = new ArrayList<>();
                        }

                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // An empty page is taken as the end of the list, so load-more is switched
                        // off. mPageNum keeps the number that returned nothing.
                        if (list.size() == 0) {
                            if (isTopFresh) {
                                mRefreshLayout.finishRefresh();
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            LogUtil.d("ShareFragment_Detail", "已经到底了哦");
                            mRefreshLayout.setEnableLoadMore(false);
                            ToastUtil.warning("已经到底了哦");
                            mRefreshLayout.finishLoadMore(true);
                        } else {
                            if (isTopFresh) {
                                mRefreshLayout.finishRefresh(0);
                            } else {
                                mRefreshLayout.finishLoadMore(0);
                            }
                            LogUtil.d("ShareFragment_Detail", "关闭刷新");
                            mRefreshLayout.setEnableLoadMore(true);
                            mRefreshLayout.finishLoadMore(true);
                            // Pages are appended, so the grid grows with each load-more.
                            mNowDataList.addAll(list);
                        }
                        showListView();
                    } else {
                        // On failure the list is hidden and the server message is shown in the
                        // empty panel; the images already loaded stay in mNowDataList.
                        if (isTopFresh) {
                            mRefreshLayout.finishRefresh(0);
                        } else {
                            mRefreshLayout.finishLoadMore(0);
                        }
                        mRefreshLayout.finishLoadMore(false);
                        mIdEmpty.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                        mIdTip.setText(message);
                    }
                } else if (isTopFresh) {
                    mRefreshLayout.finishRefresh(0);
                } else {
                    // Undoes the increment done in onLoadMore, so the next load-more asks for the
                    // same page again.
                    mPageNum--;
                    mRefreshLayout.finishLoadMore(0);
                }
            }
        });
    }

    /**
     * Resets the page number and the list before the request so the result lands in a fresh list.
     * It also turns load-more back on in case an earlier empty page had turned it off.
     */
    private void getDataFirst() {
        mPageNum = 1;
        mRefreshLayout.setEnableLoadMore(true);
        mNowDataList = new ArrayList<>();
        getDataMethod(true);
    }


    /**
     * Toggles the empty panel by the list size, then creates the adapter on the first call and on
     * later calls hands it the current list. Any exception is only printed.
     */
    private void showListView() {
        try {
            if (mNowDataList.size() == 0) {
                mIdTip.setText("当前内容为空，请点击刷新");
                mIdEmpty.setVisibility(View.VISIBLE);
            } else {
                mIdEmpty.setVisibility(View.GONE);
            }

            if (mAdapter == null) {
                mAdapter = new ImageAdapterNew(DevDetailActivityImg.this, mNowDataList);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setNestedScrollingEnabled(false);
            } else {
                // Needed after getDataFirst or a bulk delete has swapped in a new list object,
                // which the adapter would otherwise not see.
                mAdapter.setData(mNowDataList, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Refresh restarts loading from the top. Delete and download need at least one selected id; a
     * single id goes through that image's own URL, while several go through the list endpoints.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_refresh:
                mIdEmpty.setVisibility(View.GONE);
                // autoRefresh calls onRefresh, which loads the first page; a second load would add it twice.
                mRefreshLayout.autoRefresh();
                break;
            case R.id.bt_down:
                if (mImgSet.size() == 0) {
                    ToastUtil.warning("请先选择图片!");
                } else if (mImgSet.size() == 1) {
                    for (Long id : mImgSet) {
                        ImageBean imgBeanTemp = null;
                        for (ImageBean imgBean : mNowDataList) {
                            if (imgBean.getId() == id) {
                                imgBeanTemp = imgBean;
                                break;
                            }
                        }
                        if (imgBeanTemp != null) {
                            downMethod(this,imgBeanTemp.getName(),imgBeanTemp.getUrl(),false);
                        }
                        break;
                    }

                } else {
                    // Several ids are sent as one request, and the device replies with a zip to
                    // download.
                    downImgList();
                }
                break;
            case R.id.bt_del:
                if (mImgSet.size() == 0) {
                    ToastUtil.warning("请先选择图片!");
                } else if (mImgSet.size() == 1) {
                    for (Long id : mImgSet) {
                        Log.d(TAG, "删除ID=" + id);
                        ImageBean imgBeanTemp = null;
                        for (ImageBean imgBean : mNowDataList) {
                            if (imgBean.getId() == id) {
                                imgBeanTemp = imgBean;
                                break;
                            }
                        }
                        if (imgBeanTemp != null) {
                            delPng(imgBeanTemp);
                        }
                        break;
                    }
                } else {
                    delPngList();
                }
                break;
        }
    }

    /**
     * Closes an earlier preview that is still showing, builds a new bottom dialog, and loads the
     * image URL into its zoomable view with Glide. Delete and download here act on this one bean,
     * whether or not selection mode is on.
     */
    public void showImg(Context mContext, ImageBean bean, int pos) {
        if (mDialogButtom != null) {
            if (mDialogButtom.isShowing()) {
                mDialogButtom.dismiss();
                mDialogButtom = null;
            }
        }
        mDialogButtom = LayoutDialogUtil.createBottomDialogMatchParent(mContext, R.layout.dialog_show_img);
        PhotoView photoView = (PhotoView) mDialogButtom.findViewById(R.id.id_photo_view);
        Glide.with(mContext).load(bean.getUrl()).into(photoView);
        LinearLayout btExit = (LinearLayout) mDialogButtom.findViewById(R.id.bt_exit);
        LinearLayout btDel = (LinearLayout) mDialogButtom.findViewById(R.id.bt_del);
        LinearLayout btDown = (LinearLayout) mDialogButtom.findViewById(R.id.bt_down);
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogButtom.dismiss();
            }
        });
        btDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogButtom.dismiss();
                Log.d(TAG, "删除ID=" + bean.getId());
                delPng(bean);
            }
        });
        btDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogButtom.dismiss();
                downMethod(mContext,bean.getName(),bean.getUrl(),false);
            }
        });
    }

    /**
     * Joins ids as "[a,b,...]" in the set's iteration order. Example: {3, 7} becomes "[3,7]"; {5}
     * builds "[5," and then "[5]"; an empty set gives "[]".
     */
    private String convertSetToString(Set<Long> set) {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (Long i : set) {
            sb.append(i);
            sb.append(',');
        }
        int cindex = sb.length() - 1;
        // Only a trailing comma is removed. With an empty set the builder holds just "[" and the
        // index is 0, so the bracket is kept.
        if (cindex > 1) {
            sb.deleteCharAt(cindex);
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Sends the selected ids to "<ip>/downimglist". A successful reply is JSON holding a file name
     * and a URL, which is then downloaded as a zip.
     */
    private void downImgList() {
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        String value = convertSetToString(mImgSet);
        LogUtil.d(TAG, "下载列表=" + value);
        String url = DevSDK.mIp + "/downimglist";
        OkHttpUtils.get().url(url).addParams("value", value).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d(TAG, "下载失败=" + e.getMessage());
                LoadingDialog.hidden();
                ToastUtil.err("下载失败!");
            }

            @Override
            public void onResponse(String s) {
                try {
                    LogUtil.d(TAG, "下载结果=" + s);
                    LoadingDialog.hidden();
                    // A reply holding the failure word is rejected before JSON parsing, and a
                    // reply that fails to parse lands in the catch with the same toast.
                    if (s.contains("失败")) {
                        ToastUtil.err("下载失败!");
                    } else {
                        DownBean downBean = new Gson().fromJson(s, DownBean.class);
                        downMethod(DevDetailActivityImg.this, downBean.getFileName(), downBean.getUrl(), true);
                    }

                } catch (Exception e) {
                    ToastUtil.err("下载失败!");
                }
            }
        });
    }

    /**
     * Sends the selected ids to "<ip>/delimglist". When the reply holds the success word, the
     * deleted images are dropped from the local list without reloading from the device.
     */
    private void delPngList() {
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        String value = convertSetToString(mImgSet);
        LogUtil.d(TAG, "删除列表=" + value);
        String url = DevSDK.mIp + "/delimglist";
        OkHttpUtils.get().url(url).addParams("value", value).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LoadingDialog.hidden();
                ToastUtil.err("删除失败!");
            }

            @Override
            public void onResponse(String s) {
                LoadingDialog.hidden();
                if (s.contains("成功")) {
                    ToastUtil.success("删除成功");
                    // Filtering has to happen before showLongView(false), which empties mImgSet.
                    List<ImageBean> listTemp = new ArrayList<>();
                    for (ImageBean bean : mNowDataList) {
                        if (!mImgSet.contains(bean.getId())) {
                            listTemp.add(bean);
                        }
                    }
                    mNowDataList = listTemp;
                    showListView();
                    showLongView(false);
                } else {
                    ToastUtil.err("删除失败!");
                }
            }
        });
    }

    /**
     * Calls the image's own delete URL. On success it removes that bean from the shared list and
     * redraws the grid.
     */
    private void delPng(ImageBean bean) {
        OkHttpUtils.get().url(bean.getDelurl()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.err("删除失败!");
            }
            @Override
            public void onResponse(String s) {
                if (s.contains("成功")) {
                    ToastUtil.success("删除成功");
                    // Removes by the bean's equals; the adapter sees the change because it holds
                    // this same list object.
                    mNowDataList.remove(bean);
                    mAdapter.notifyDataSetChanged();
                    // Leaves selection mode, else the deleted id stays selected and a later delete or
                    // download sends it.
                    showLongView(false);
                } else {
                    ToastUtil.err("删除失败!");
                }
            }
        });
    }

    /**
     * Binds the image beans to grid cells. Selection state lives in the activity fields
     * mIsLongFlag and mImgSet, not in the adapter.
     */
    public class ImageAdapterNew extends RecyclerView.Adapter {
        private static final String TAG = "ApkAdapter";
        private Context mContext;
        private List<ImageBean> mList;
        String mSearchName;

        /**
         * Keeps a reference to the caller's list rather than a copy; a null list is replaced by an
         * empty one of its own.
         */
        public ImageAdapterNew(Context context, List<ImageBean> list) {
            this.mContext = context;
            this.mList = list;
            if (mList == null) {
                mList = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(View.inflate(mContext, R.layout.item_base_image_new, null));
        }

        /**
         * Loads the thumbnail with Glide, draws the chosen or unchosen mark from the activity's
         * selection, and attaches click handlers bound to this position's bean.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            ImageBean bean = mList.get(position);
            Glide.with(mContext).load(bean.getUrl()).into(viewHolder.icon);
            // Marks are shown only in selection mode; outside it both icons are hidden.
            if (mIsLongFlag) {
                if (mImgSet.contains(bean.getId())) {
                    viewHolder.img_chose.setVisibility(View.VISIBLE);
                    viewHolder.img_unchose.setVisibility(View.GONE);
                } else {
                    viewHolder.img_chose.setVisibility(View.GONE);
                    viewHolder.img_unchose.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.img_chose.setVisibility(View.GONE);
                viewHolder.img_unchose.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap toggles the id and updates only this row's icons,
                    // without a notify.
                    if (mIsLongFlag) {
                        if (mImgSet.contains(bean.getId())) {
                            mImgSet.remove(bean.getId());
                            viewHolder.img_chose.setVisibility(View.GONE);
                            viewHolder.img_unchose.setVisibility(View.VISIBLE);
                        } else {
                            mImgSet.add(bean.getId());
                            viewHolder.img_chose.setVisibility(View.VISIBLE);
                            viewHolder.img_unchose.setVisibility(View.GONE);
                        }
                    } else {
                        // Outside selection mode a tap opens the full-size preview.
                        showImg(DevDetailActivityImg.this, bean, position);
                    }

                }
            });

            // A long press selects this image and turns selection mode on; returning true keeps
            // the tap from also firing a click.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    mImgSet.add(bean.getId());
                    viewHolder.img_chose.setVisibility(View.VISIBLE);
                    viewHolder.img_unchose.setVisibility(View.GONE);
                    showLongView(true);
                    return true;
                }
            });

        }

        /**
         * Builds a line-per-field summary of name, size, path and time, and shows it in a
         * two-button dialog that does nothing with the choice.
         */
        private void info(ImageBean bean) {
            String msgTemp = "名称：" + bean.getName() +
                    "\n大小：" + bean.getSize() +
                    "\n路径：" + bean.getPath() +
                    "\n时间：" + bean.getTime() +
                    "\n";
            LayoutDialogUtil.showSureDialog(mContext, true, "图片详情", msgTemp, false, false, "返回", "确定", new LayoutDialogUtil.OnResultClickListener() {
                @Override
                public void result(boolean isLeftOrRight) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * Swaps in a new list and redraws all rows. The search name is only stored.
         */
        public void setData(List<ImageBean> newDatas, String searchName) {
            mList = newDatas;
            mSearchName = searchName;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Holds the thumbnail and the two selection mark icons of one grid cell.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            ImageView img_chose;
            ImageView img_unchose;

            public MyViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.id_icon);
                img_chose = (ImageView) itemView.findViewById(R.id.img_chose);
                img_unchose = (ImageView) itemView.findViewById(R.id.img_unchose);
            }


        }


    }

    /**
     * Each return to the foreground, including the first start, leaves selection mode and clears
     * any selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLongView(false);
    }

    /**
     * true hides the title bar and shows the selection bar with the selected count. false clears
     * the selection and the select-all state, restores the title bar and redraws the grid.
     */
    private void showLongView(boolean flag) {
        mIsLongFlag = flag;

        if (flag) {
            mIdTitleBar.setVisibility(View.GONE);
            mIdMyButtomview.setVisibility(View.VISIBLE);
            mIdButtomLayout.setVisibility(View.VISIBLE);
            mIdMyButtomview.setTitle("已选择" + mImgSet.size() + "张图片");
        } else {
            mCheckAll = false;
            mIsLongFlag = false;
            mImgSet.clear();
            mIdTitleBar.setVisibility(View.VISIBLE);
            mIdMyButtomview.setVisibility(View.GONE);
            mIdButtomLayout.setVisibility(View.GONE);
            // onResume can run before the first page has arrived, when no adapter exists yet.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }


    }
    /**
     * Shows a loading dialog, then checks storage permission. On success it downloads url into a
     * folder on external storage under a name taken from fileName. isZip false registers the
     * single image and notifies the system of it; isZip true unpacks the zip and copies each file
     * to the system album.
     */
    private void downMethod(Context mContext, String fileName, String url, boolean isZip) {
        // Shown before the permission check; every branch below hides it.
        LayoutDialogUtil.getInstance().loading_show(mContext, "正在下载:" + fileName, new LayoutDialogUtil.OnCancelListener() {
            @Override
            public void oncancel() {
            }
        });
        YYPerUtils.sdThree(mContext, "本地存储权限申请目的：\n用于保存图片、保存文件到手机本地目录", new OnPerListener() {
            @Override
            public void result(boolean isSuccess, String message) {
                if (isSuccess) {
                    // Strips any directory parts from the name, so the file is written inside the
                    // folder below. A null or unusable name stops the download with an error
                    // toast.
                    String saveName = fileNameOf(fileName);
                    if (saveName == null) {
                        ToastUtil.err("下载失败!");
                        LayoutDialogUtil.getInstance().loading_hide();
                        return;
                    }
                    File file = new File(Environment.getExternalStorageDirectory()+"/AAA");
                    if(!file.exists()){
                        file.mkdirs();
                    }

                    LogUtil.d(TAG, "下载："+url);
                    OkHttpUtils//
                            .get()//
                            .url(url)//
                            .build()//
                            .execute(new FileCallBack(file.getAbsolutePath(), saveName) {

                                @Override
                                public void inProgress(float progress, long total) {
                                    // Progress arrives as a fraction; for example 0.456 becomes 45
                                    // for the dialog.
                                    LayoutDialogUtil.getInstance().loading_progress((int) (progress * 100));
                                }
                                @Override
                                public void onError(Call call, Exception e) {
                                    ToastUtil.err("下载失败："+e.getMessage());
                                    LayoutDialogUtil.getInstance().loading_hide();
                                 }

                                @Override
                                public void onResponse(File zipFile) {
                                    LayoutDialogUtil.getInstance().loading_hide();
                                    // A single image is recorded in the history table as a PNG
                                    // entry, and the system is told about the new file.
                                    if(!isZip){
                                        HistoryBeanSqlUtil.getInstance().addBean(SearchSDK.FileType.Png.toString(),zipFile);
                                        ToastUtil.success("已保存到系统相册！");
                                        ImgUtil.noticSystem(zipFile.getAbsolutePath());
                                        showLongView(false);
                                    }else{

                                        // A new folder is made for each unpack using
                                        // TimeUtils.createID(), so files from separate downloads
                                        // do not mix.
                                        File zipFolder = new File(Environment.getExternalStorageDirectory()
                                                + "/AAAZip" + TimeUtils.createID());
                                        if(!zipFolder.exists()){
                                            zipFolder.mkdirs();
                                        }
                                        Zip4JUtils.getInstance().unZipFile(zipFile.getAbsolutePath(), zipFolder.getAbsolutePath(), new Zip4JUtils.OnZipListener() {
                                            @Override
                                            public void progress(int unZipProgress) {
                                            }

                                            @Override
                                            public void completed() {
                                                // The album copying, the folder delete and the toast
                                                // are posted to the main thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showLongView(false);
                                                        File[] files = zipFolder.listFiles();
                                                        for (File file: files) {
                                                            ImgUtil.copyToSystemAlbum(file.getAbsolutePath());
                                                        }
                                                        // The unpack folder is removed once its files have
                                                        // been copied to the album.
                                                        deleteFile(zipFolder);

                                                        ToastUtil.success("已保存到系统相册！");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void error(String message) {
                                                ToastUtil.err("解压失败");
                                            }
                                        });
                                    }
                                }
                            });
                } else {
                    LayoutDialogUtil.getInstance().loading_hide();
                    ToastUtil.err("缺少必要权限！");
                }
            }
        });

    }

    /**
     * Returns the last part of a path. Example: "a/b/c.png" gives "c.png" and "../x.png" gives
     * "x.png", while null, "", "." and ".." give null.
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    /**
     * Deletes a file, or a folder together with its contents, depth first. It returns true
     * whenever the path existed, without checking whether each delete succeeded.
     */
    public boolean deleteFile(File file) {
        boolean result = false;
        //判断文件是否存在
        if (file.exists()) {
            if (file.isFile()) {
                //如果文件是文件，则直接删除
                System.out.println("is file");
                file.delete();
            } else if (file.isDirectory()) {
                //如果文件是文件夹，则先递归删除该文件夹下的所有文件夹和文件，再删除该文件夹
                System.out.println("is dic");
                File[] files = file.listFiles();
                // Children are removed first, because File.delete only removes empty folders.
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            //删除空文件夹或文件
            file.delete();
            result = true;
        }
        return result;
    }

}
