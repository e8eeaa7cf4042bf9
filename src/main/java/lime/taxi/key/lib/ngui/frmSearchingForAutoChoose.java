/*
 * Lists nearby cars for the order being composed, framed by a header row, an offer row and a final
 * "search" row. While resumed, it asks for fresh order parameters every 6 seconds. The list is
 * refreshed when a ComposingOrderChangedEvent reaches onEventMainThread. Tapping a car opens a
 * confirm fragment for that car. Tapping the search row sends the order with no target car through
 * ComposeOrderTask. Car images come from the primary image cache, or are loaded by ImageLoadTask
 * and placed when that task finishes.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.service.task.ComposeOrderTask;
import lime.taxi.key.lib.service.task.ImageLoadTask;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespCreateOrder;
import lime.taxi.taxiclient.webAPIv2.ResponseErrorInfo;

public class frmSearchingForAutoChoose extends AbstractBaseFragment{
    private RecyclerView autoList;
    private ComposingOrderData composingOrder;
    private NearestAutosListAdapter adapter = new NearestAutosListAdapter();
    ParamRespCheckOrder checkOrderResponse;
    /**
     * Runs the polling loop; pending posts are removed at the start of each poll.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frmnearestautos2, container, false);
        autoList = (RecyclerView) rootView.findViewById(R.id.lvNearestAutos);
        autoList.setVisibility(View.VISIBLE);
        autoList.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(rootView.getContext());
        autoList.setLayoutManager(llm);

        // The order comes from shared map state, so this screen reads the same object other code
        // updates. The list is filled at once if a check response with cars already exists.
        composingOrder = getService().getApplicationManager().mapState.getComposingOrder();
        checkOrderResponse = composingOrder.getRespCheckOrder();
        if (composingOrder.getRespCheckOrder() != null &&
                composingOrder.getRespCheckOrder().getNearestAutos() != null){
            updateAutoList(composingOrder.getRespCheckOrder().getNearestAutos());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling on each resume; the isResumed guards stop it after pause.
        pollOrderStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void pollOrderStatus() {
        logger.closeFile();
        // The guard runs before the check and again inside the delayed runnable, so polling stops
        // once isResumed turns false.
        if(!isResumed()) return;
        // Dropping pending runnables before posting a new one keeps a single 6-second chain, even
        // when onResume runs several times.
        handler.removeCallbacksAndMessages(null);
        SessionController sc = SessionController.getInstance();
        // Only starts the request; the list changes later through onEventMainThread.
        sc.getApplicationManager().mapState.getComposingOrder().checkOrderParamsAsync();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isResumed()) {
                    pollOrderStatus();
                }
            }
        }, 6000);
    }

    /**
     * Reads the response from the shared order rather than from the event, and does nothing while
     * no check response exists.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent evt) {
        if (composingOrder.getRespCheckOrder() != null) {
            updateAutoList(composingOrder.getRespCheckOrder().getNearestAutos());
        }
    }

    private void updateAutoList(List<AutoInfo> autos) {
        // The list stays unchanged until an estimated cost exists, even when cars are known.
        if (composingOrder.getEstimCostInfo() == null) {
            return;
        }
        // The adapter keeps the given list itself; a null list shows only the three fixed rows.
        adapter.setAutos(autos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskFinished(int id, Runnable task) {
        // The task's owner is the car idx used as the cache key. The image is set only if the
        // weakly held view still exists and the cache now holds bytes for that car.
        if (task instanceof ImageLoadTask){
            ImageLoadTask imageLoadTask = (ImageLoadTask)task;
            int imageId = imageLoadTask.getOwner();
            WeakReference<ImageView> imegaViewRef = imageLoadTask.getViewRef();
            if (imegaViewRef != null && imegaViewRef.get()!=null){
                ImageView imageView = imegaViewRef.get();
                byte[] primaryImages = (byte[])this.getService().getPrimaryImageCache().get(imageId);
                if (primaryImages!=null){
                    Bitmap bmp = SessionController.decodeBitmap(primaryImages);
                    imageView.setImageBitmap(bmp);
                }
            }
        }

        // Only the first error in the check response is shown: code "04" opens the cost-change
        // dialog, and any other code shows its title and message. With no response or no check
        // response, a generic alert is shown. An empty error list shows nothing here.
        if (task instanceof ComposeOrderTask) {
            ComposeOrderTask mTask = (ComposeOrderTask) task;
            ParamRespCreateOrder resp = mTask.response;
            if (resp != null && resp.getRespCheckOrder() != null) {
                ParamRespCreateOrder response = resp;
                if (response.getRespCheckOrder() != null && !response.getRespCheckOrder().getResponseErrorInfoList().isEmpty()) {
                    ResponseErrorInfo info = response.getRespCheckOrder().getResponseErrorInfoList().get(0);
                    if (info.getCode().equals("04")) {
                        showLastCostDialog();
                    } else {
                        AlertUtils.showAlertWithTitle(getActivity(), info.getTitle(), info.getMessage());
                    }
                }
            } else {
                AlertUtils.showAlert(getActivity(), getResources().getString(R.string.app_error_common));
            }

        }
        super.onTaskFinished(id, task);
    }

    private void showLastCostDialog() {
        SessionController sc = SessionController.getInstance();
        final ComposingOrderData composingOrder = sc.getApplicationManager().mapState.getComposingOrder();

        // Without last-shown cost data no dialog appears. On confirmation, that cost is stored as
        // last shown, and the order is sent again.
        final Pair<Double, String> lastShowedCostData = composingOrder.getLastShowedCostData(getContext(), formatters.currencyFormats);
        if (lastShowedCostData == null) {
            return;
        }
        AlertUtils.showCostChangeDialog(getContext(), composingOrder, lastShowedCostData.getSecond(), (dialog, which) -> {
            composingOrder.setLastShowedCost(lastShowedCostData.getFirst());
            createOrderOnServer();
        });
    }

    @Override
    public String getAppName() {
        return getString(R.string.frmsearchingforautochoose_title);
    }

    /**
     * The common base lets the adapter bind any row; each subclass decides what a click on its row
     * does.
     */
    abstract class AutoInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        AutoInfoHolder(View root, int type) {
            super(root);
        }
    }
    class AutoHolder extends AutoInfoHolder {
        private TextView infoText;
        private TextView distanceText;
        private ImageView autoImage;
        private Context context;
        private AutoInfo autoInfo;
        private View rootView;
        public AutoHolder(View root, int type) {
            super(root, type);
            rootView = root;
            context = root.getContext();
            infoText = (TextView) root.findViewById(R.id.tvAutoInfo);
            distanceText = (TextView) root.findViewById(R.id.tvDistance);
            autoImage = (ImageView) root.findViewById(R.id.ivAuto);
            root.setOnClickListener(this);
            root.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Opens the confirm screen for the car bound last to this holder, adding it under the
            // confirm fragment's stack tag.
            logger.closeFile();
            logger.info("frmSearchForAutoChoose tryCreateOrderOnServerToAuto - " + autoInfo.getIdx());
            final frmSearchingForAutoChooseConfirm newFragment = frmSearchingForAutoChooseConfirm.newInstance(autoInfo);
            addFragmentWithTag(newFragment, frmSearchingForAutoChooseConfirm.stackName, true);
        }

        /**
         * The image comes from the cache when its bytes decode. Otherwise a placeholder is shown,
         * and a missing entry starts an ImageLoadTask whose result onTaskFinished places later.
         */
        public void bind(AutoInfo autoInfo) {
            this.autoInfo = autoInfo;
            infoText.setTextColor(frmSearchingForAutoChoose.this.getResources().getColor(R.color.theme_text_primary));
            infoText.setText(AutoDisplayUtils.formatAutoWithYear(autoInfo));
            AutoDisplayUtils.bindRating(rootView, autoInfo);
            distanceText.setText(getString(R.string.autochoose_distance_tmpl, autoInfo.getDistance()));
            boolean isImageLoaded;
            byte[] primaryImages = (byte[])getService().getPrimaryImageCache().get(autoInfo.getIdx());
            if (primaryImages==null){
                submitTask(new ImageLoadTask(autoInfo.getIdx(), autoImage, 1));
                isImageLoaded = false;
            } else {
                Bitmap imgBmp = SessionController.decodeBitmap(primaryImages);
                if (imgBmp!=null){
                    autoImage.setImageBitmap(imgBmp);
                    isImageLoaded = true;
                } else {
                    isImageLoaded = false;
                }

            }
            // Covers both a cache miss and bytes that decode to null.
            if (!isImageLoaded){
                autoImage.setImageDrawable(getResources().getDrawable(R.drawable.carstub));
            }
        }
    }
    class AutoSearchHolder extends AutoInfoHolder {
        public AutoSearchHolder(View root, int type) {
            super(root, type);
            root.setOnClickListener(this);
            root.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // The search row sends the order without choosing a car.
            createOrderOnServer();
        }
    }
    public class InformationHolder extends AutoInfoHolder {
        private TextView infoText;
        public InformationHolder(View root, int type) {
            super(root, type);
            infoText = (TextView) root.findViewById(R.id.tvInfo);
            root.setOnClickListener(this);
            root.setTag(this);
        }

        @Override
        public void onClick(View v) {
        }

        public void bindText(String text) {
            infoText.setText(text);
        }
    }
    /**
     * The rows are laid out as: header at 0, cars at 1..n, offer at n+1, search at n+2. With two
     * cars, the count is 5: 0 INFO, 1 and 2 AUTO, 3 INFO, 4 SEARCH_AUTO.
     */
    public class NearestAutosListAdapter extends RecyclerView.Adapter {
        private List<AutoInfo> autos = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AutoInfoHolder) holder, position);
        }

        private static final int AUTO = 0;
        private static final int SEARCH_AUTO = 1;
        private static final int INFO = 2;

        private NearestAutosListAdapter() {
            // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId below
            // supplies them.
            setHasStableIds(true);
        }

        public AutoInfo getAutoAt(int position) {
            return autos.get(position);
        }

        public AutoInfoHolder createHolder(ViewGroup parent, int type) {
            switch (type) {
                case AUTO:
                    View v1 = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.autoinfo_auto, parent, false);
                    AutoInfoHolder vh1 = new AutoHolder(v1, type);
                    return vh1;
                case SEARCH_AUTO:
                    View v2 = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.autoinfo_auto_search, parent, false);
                    AutoInfoHolder vh2 = new AutoSearchHolder(v2, type);
                    return vh2;
                case INFO:
                    View v3 = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.autoinfo_information, parent, false);
                    AutoInfoHolder vh3 = new InformationHolder(v3, type);
                    return vh3;
            }
            // Reached only for a type that getItemViewType never returns.
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            int type = -1;
            // The last row is checked first. With no cars the count is 3, so position 1 equals
            // count-2 and becomes the offer row.
            if (position == getItemCount() - 1) {
                type = SEARCH_AUTO;
            } else if (position == 0 || position == getItemCount() - 2) {
                type = INFO;
            } else {
                type = AUTO;
            }
            return type;
        }

        public void bindHolder(AutoInfoHolder holder, int position) {
            // Binding holds the adapter's own lock.
            synchronized (this) {
                if (holder instanceof InformationHolder) {
                    InformationHolder infoHolder = (InformationHolder) holder;
                    // The header text depends on whether any cars are listed; the other
                    // information row always shows the search offer.
                    if (position == 0) {
                        if (autos != null && autos.size() > 0) {
                            infoHolder.bindText(getResources().getString(
                                    R.string.frmsearchingforautochoose_header_list_if_no_empty));
                        } else {
                            infoHolder.bindText(getResources().getString(
                                    R.string.frmsearchingforautochoose_header_list_if_empty));
                        }
                    } else {
                        infoHolder.bindText(getResources().getString(R.string.frmsearchingforautochoose_offer_auto_search));
                    }
                }
                if (holder instanceof AutoHolder) {
                    AutoHolder autoHolder = (AutoHolder) holder;
                    // Subtracts one because the header takes position 0.
                    autoHolder.bind(getAutoAt(position - 1));
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Car rows use the car idx, and the fixed rows get -99 (search), -98 (header) or -97
            // (offer).
            long id = -1;
            if (getItemViewType(position) == AUTO) {
                id = getAutoAt(position - 1).getIdx();
            } else {
                if (position == getItemCount() - 1) {
                    id = -99;
                } else if (position == 0) {
                    id = -98;
                } else {
                    id = -97;
                }
            }
            return id;
        }

        @Override
        public int getItemCount() {
            // Adds the three fixed rows to the car count, treating null as no cars.
            return autos == null ? 3 : autos.size() + 3;
        }

        public void setAutos(List<AutoInfo> autos) {
            this.autos = autos;
        }
    }

    private void createOrderOnServer() {
        logger.closeFile();
        logger.info("frmSearchForAutoChoose tryCreateOrderOnServer");
        // Clears any target car, so the order is not tied to a specific car; onTaskFinished
        // handles the response.
        composingOrder.setToAutoId(null);
        executeWithProgress(new ComposeOrderTask(composingOrder));
    }
}
