/*
 * Shows the user's past orders as a list with a small map per trip, and lets the user repeat a
 * completed order or remove it from history. The fragment starts OrderHistoryLoader on creation,
 * and onTaskFinished routes each finished task: loaded history fills TripListAdapter, a finished
 * RegisterStringsTask reloads history, and an AddressLookupTask result is written into the
 * composing order. Repeating goes through ComposingOrderData.repeatOrder, which either fills
 * addresses at once or hands a lookup request to run2 and finishes later in onTaskFinished via
 * setAddressesMixed and copyOrderData. Each MapHolder loads its track on a background thread and
 * posts it to a Handler, which draws only if the holder still shows that order.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.view.menu.MenuPopupHelper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import java.util.Arrays
import lime.taxi.key.lib.R.id as ViewIds
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.toMapboxPoint
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.task.AddressLookupTask
import lime.taxi.key.lib.service.task.OrderHistoryLoader
import lime.taxi.key.lib.service.task.RegisterStringsTask
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.saturn.R
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.ParamShortAddressInfo
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo

/**
 * Rebuilds the address slots from adrList in list order, each built by the session's address
 * provider, then replaces respCheckOrder.coords with an empty list.
 */
fun ComposingOrderData.setAddresses(adrList: List<ShortAddressInfo>) {
    cleanAddresses()
    for (adr in adrList) {
        val posAddress = adrList.indexOf(adr)
        // addAddress is called only when the position passes the last slot, e.g. with 2 slots,
        // position 2 triggers it and positions 0 and 1 reuse existing slots.
        if (posAddress > addressList.size - 1) addAddress()

        // Idents are requested by a 1-based number, so position 0 asks for getNthIdent(1).
        val addressIdent = getNthIdent(posAddress + 1)
        setAddressByIdent(
            SessionController.getInstance().settings.addressProvider
                .createAddress(adr.serAddress), addressIdent
        )
    }
    respCheckOrder.coords = ArrayList()
}

/**
 * Fills slots from two sources: positions that are keys in mapNotLimeAddress take that address,
 * and every other position takes the next adrList entry. Example: adrList [A, B] with map {1: X}
 * gives slots A, X, B. strAddress is passed to LimeAddress.create only for slot 0, and each
 * consumed adrList entry must be non-null because of the !!.
 */
fun ComposingOrderData.setAddressesMixed(
    adrList: List<RespAddressInfo?>,
    mapNotLimeAddress: HashMap<Int, Address>,
    strAddress: String?
) {
    cleanAddresses()
    // адреса, которых нет в mapNotLimeAddress, берутся из adrList по порядку
    var j = 0
    // Map keys are expected to be distinct positions inside this range; a key outside it makes
    // more positions read from adrList than it holds, and adrList[j] then fails.
    for (i in 0 until adrList.size + mapNotLimeAddress.size) {
        val addressIdent = getNthIdent(i + 1)
        if (i > addressList.size - 1) addAddress()
        if (mapNotLimeAddress[i] != null) setAddressByIdent(mapNotLimeAddress[i], addressIdent) else {
            setAddressByIdent(
                LimeAddress.create(adrList[j]!!, if (i == 0) strAddress else null),
                addressIdent
            )
            // j advances only on slots taken from adrList, keeping it aligned with the positions
            // not covered by the map.
            j++
        }
    }
    respCheckOrder.coords = ArrayList()
}

/**
 * Copies the cost estimate, features and comment of a past order into the composing order;
 * estimCostInfo, its featureInfoList and choosedFeatures must be non-null or the !! throws.
 */
fun ComposingOrderData.copyOrderData(orderInfo: ParamRespOrderInfo) {
    setEstimCostInfoAndSync(orderInfo.estimCostInfo)

    featureSavedValues.clear() // заменяем на данные из истории
    featureSavedValues.addAll(orderInfo.estimCostInfo!!.featureInfoList!!)
    // Every feature whose idx is listed in choosedFeatures is set true; the others keep the value
    // they arrived with in featureInfoList.
    for (tariffFeatureChooseId in orderInfo.choosedFeatures!!) {
        for (item in featureSavedValues) {
            if (tariffFeatureChooseId == item.idx) {
                item.value = true
            }
        }
    }
    comment = orderInfo.getComment()
}

/**
 * Addresses whose serAddress is a SerializedLimeAddress become (idx, type) lookup requests; all
 * others are built locally and stored under their position in orderInfo.addressList, the position
 * key setAddressesMixed reads.
 */
fun ComposingOrderData.repeatOrder(
    orderInfo: ParamRespOrderInfo,
    callback: OnRunGetAddressInfoTask
) {
    val session = SessionController.getInstance()
    val mapNotLimeAddress = HashMap<Int, Address>()
    val adrList = ArrayList<ParamShortAddressInfo>()
    for (item in orderInfo.addressList) {
        if (item.serAddress is SerializedLimeAddress) {
            val idx = (item.serAddress as SerializedLimeAddress).idx
            val type = (item.serAddress as SerializedLimeAddress).type
            adrList.add(ParamShortAddressInfo(idx, type))
        } else {
            mapNotLimeAddress[orderInfo.addressList.indexOf(item)] =
                session
                    .settings.addressProvider.createAddress(item.serAddress)
        }
    }
    // With any lookup request the composing order is not filled here; the callback runs the lookup
    // and, for frmTripHistory, onTaskFinished fills it when AddressLookupTask finishes.
    if (adrList.size > 0) {
        val paramRespOrderInfo = ParamReqAddressInfoList()
        paramRespOrderInfo.authRec = session.settings.authRec
        paramRespOrderInfo.addressInfoList!!.addAll(adrList)
        callback.run2(paramRespOrderInfo, orderInfo, mapNotLimeAddress)
    } else {
        // No lookup is needed, so all addresses are built by the provider and the order is filled
        // at once.
        setAddresses(orderInfo.addressList)
        copyOrderData(orderInfo)
        session.applicationManager.setEnabled(true)
    }
}

class frmTripHistory : AbstractBaseFragment(), OnRunGetAddressInfoTask {

  private val tripAdapter = TripListAdapter()
  /**
   * Read from the arguments in onCreateView; newInstance sets it true, and without arguments it
   * stays false.
   */
  private var feedbackMode: Boolean = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.frmtriphistory, container, false)
    if (arguments != null) {
      val args = arguments!!
      feedbackMode = args.getBoolean(modeKey, false)
    }
    // Loading starts before the view is returned; the result arrives in onTaskFinished, which
    // reaches the views through requireView.
    executeWithProgress(OrderHistoryLoader())
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val lst = requireView().findViewById<RecyclerView>(ViewIds.listTrip)
    lst!!.setAdapter(tripAdapter)
    val manager = LinearLayoutManager(view.context)
    requireView().findViewById<RecyclerView>(ViewIds.listTrip)!!.setLayoutManager(manager)
  }

  override fun onLowMemory() {
    super.onLowMemory()
    // Calls onLowMemory on every MapView the adapter has created.
    tripAdapter.releaseMaps()
  }

  override fun onDestroy() {
    super.onDestroy()
    // resumeMaps pauses, stops and destroys every MapView the adapter created, ending their
    // lifecycles together with the fragment.
    tripAdapter.resumeMaps()
  }

  override fun run2(param: ParamReqAddressInfoList, orderInfo: ParamRespOrderInfo, mapNotLimeAddress: HashMap<Int, Address>) {
    // Called by repeatOrder when some addresses need a server lookup; the result is handled in
    // onTaskFinished.
    executeWithProgress(AddressLookupTask(param, orderInfo, mapNotLimeAddress))
  }

  /**
   * The task checks are independent, and super.onTaskFinished runs after all of them for every
   * task.
   */
  override fun onTaskFinished(scopeId: Int, task: Runnable) {
    if (task is OrderHistoryLoader) {
      val response = task.orderHistory
      showTrips(response?.orderInfoList)
    }
    if (task is RegisterStringsTask) {
      // RegisterStringsTask is started by the delete menu item, so history is reloaded to refresh
      // the list.
      executeWithProgress(OrderHistoryLoader())
    }
    if (task is AddressLookupTask) {
      if (task.addressResponse != null) {
        val composingOrder = service.applicationManager.mapState.composingOrder

        // first() throws on an empty address list; the comment of a first lime address becomes
        // strAddress, which setAddressesMixed applies only to slot 0, and it is null when the
        // first address is not a lime address.
        val first = task.orderInfo.addressList.first()
        val serAd = first.serAddress as? SerializedLimeAddress
        composingOrder.setAddressesMixed(task.addressResponse!!.adrlist, task.notLimeAddresses, serAd?.comment)
        composingOrder.copyOrderData(task.orderInfo)
        service.applicationManager.setEnabled(true)
      } else {
        // Without a lookup response the composing order is left unchanged and only a generic error
        // is shown.
        AlertUtils.showAlert(context, getString(R.string.app_error_common))
      }
    }
    super.onTaskFinished(scopeId, task)
  }

  /**
   * A null list leaves both views as they are; an empty list shows tvEmpty instead of the list;
   * otherwise the list is copied into a new ArrayList for the adapter.
   */
  private fun showTrips(list: List<ParamRespOrderInfo?>?) {
    if (list != null) {
      if (list.size > 0) {
        val listTrip = requireView().findViewById<RecyclerView>(ViewIds.listTrip)
        listTrip!!.setVisibility(View.VISIBLE)
        val tvEmpty = requireView().findViewById<TextView>(ViewIds.tvEmpty)
        tvEmpty!!.setVisibility(View.GONE)
        tripAdapter.setTrips(ArrayList<ParamRespOrderInfo?>(list))
      } else {
        val listTrip = requireView().findViewById<RecyclerView>(ViewIds.listTrip)
        listTrip!!.setVisibility(View.GONE)
        val tvEmpty = requireView().findViewById<TextView>(ViewIds.tvEmpty)
        tvEmpty!!.setVisibility(View.VISIBLE)
      }
    }
  }

  override fun getAppName(): String {
    return if (feedbackMode) getString(R.string.menu_feedback) else
      getString(R.string.frmtriphistory_title)
  }
  private fun openTripRecord(order: ParamRespOrderInfo) {
    addFragment(frmTripHistoryRec.newInstance(order))
  }

  private fun openFeedbackFor(order: ParamRespOrderInfo) {
    addFragment(frmFeedback.newInstance(order))
  }
  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Pairs an order with its track so the Handler can check the order is still the bound one; track
   * is null once loading has given up.
   */
  internal class OrderInfoWithTrack(val orderInfo: ParamRespOrderInfo, val track: List<Point>?)

  /**
   * In feedback mode position 0 is a text row and trips shift down by one; otherwise every
   * position is a map row.
   */
  inner class TripListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var tripList = ArrayList<ParamRespOrderInfo?>()
    private val mapViewType = 0
    private val feedbackViewType = 1

    override fun getItemViewType(position: Int): Int {
      return if (position == 0 && feedbackMode) feedbackViewType else
        mapViewType
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    fun setTrips(list: ArrayList<ParamRespOrderInfo?>) {
      tripList = list
      notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      if (viewType == mapViewType) {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.trip_history_item_map, parent, false)
        val holder = MapHolder(view)
        // Every MapHolder created is recorded so releaseMaps and resumeMaps reach it; nothing
        // removes holders from this list.
        mapHolders.add(holder)
        return holder
      } else {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.trip_history_item_text, parent, false)
        return TextHolder(view)
      }
    }

    /**
     * Map lifecycle follows attachment: start and resume on attach, pause and stop on detach, so
     * only attached maps are resumed.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
      super.onViewAttachedToWindow(holder)
      if (holder is MapHolder) {
        val mapView = holder.itemView.findViewById<MapView>(ViewIds.mapView)
        mapView!!.onStart()
        mapView!!.onResume()
      }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
      super.onViewDetachedFromWindow(holder)
      if (holder is MapHolder) {
        val mapView = holder.itemView.findViewById<MapView>(ViewIds.mapView)
        mapView!!.onPause()
        mapView!!.onStop()
      }
    }

    override fun getItemCount(): Int {
      // One extra row in feedback mode, e.g. 3 trips give 4 rows.
      return tripList.size + if (feedbackMode) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      if (holder is MapHolder) {
        // Undoes the feedback shift, e.g. position 1 in feedback mode shows tripList[0].
        val index = position - if (feedbackMode) 1 else 0
        val hasDialog = tripList[index]!!.isHasFeedback && tripList[index]!!.refId == tripList[index]!!.refId
        holder.bindOrder(tripList[index]!!, context!!.getResources().getString(R.string.mapbox_lime_styleUrl), hasDialog)
      }
    }

    private val mapHolders: MutableList<MapHolder?> = ArrayList<MapHolder?>()
    fun releaseMaps() {
      for (h in mapHolders) {
        h!!.itemView.findViewById<MapView>(ViewIds.mapView)!!.onLowMemory()
      }
    }

    fun resumeMaps() {
      for (h in mapHolders) {
        val mapView = h!!.itemView.findViewById<MapView>(ViewIds.mapView)
        mapView!!.onPause()
        mapView!!.onStop()
        mapView!!.onDestroy()
      }
    }

    inner class TextHolder(v: View) : RecyclerView.ViewHolder(v) {
      private val view: View

      init {
        view = v
      }
    }

    inner class MapHolder(v: View) : RecyclerView.ViewHolder(v) {
      private val rootView: View

      lateinit var mapHlp: MapWithMarkersHelper
      lateinit var style: String
      /**
       * Incremented on each failed track load; bindOrder does not reset it.
       */
      var retryCount = 0
      val maxRetries = 3
      private var boundOrder: ParamRespOrderInfo? = null
      /**
       * The no-argument Handler binds to the Looper of the thread that builds the holder, so track
       * messages from background threads are handled there.
       */
      private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
          // A recycled holder may receive a late track for an order it no longer shows; reference
          // comparison drops it.
          if ((msg.obj as OrderInfoWithTrack).orderInfo !== boundOrder) return
          updateMap(
              itemView.findViewById<MapView>(ViewIds.mapView)!!,
              mapHlp,
              msg.obj as OrderInfoWithTrack,
              style)
        }
      }

      init {
        rootView = v
        // The MapView gets onCreate with no saved state before any later lifecycle call.
        itemView.findViewById<MapView>(ViewIds.mapView)!!.onCreate(null)

        val displayMetrics = resources.getDisplayMetrics()
        // The map is a quarter of the screen height, e.g. 1920 px gives 480 px.
        val quarterScreenHeight = (displayMetrics.heightPixels / 4)
        val mapView = itemView.findViewById<MapView>(ViewIds.mapView)
        mapView!!.setLayoutParams(FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            quarterScreenHeight))
      }

      @SuppressLint("RestrictedApi")
      fun bindOrder(orderInfo: ParamRespOrderInfo, style: String, showMenu: Boolean) {
        // A new helper is made on every bind for the same MapView.
        mapHlp = MapWithMarkersHelper(itemView.findViewById<MapView>(ViewIds.mapView)!!)
        // The options menu is offered only for completed orders.
        if (orderInfo.isCompleted()) {
          itemView.findViewById<LinearLayout>(ViewIds.llOption)!!.setVisibility(View.VISIBLE)
          itemView.findViewById<LinearLayout>(ViewIds.llOption)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              val context = activity
              val popupMenu = MenuBuilder(
                  context)

              // ► 1. Повторить заказ
              popupMenu.add(getString(R.string.menu_copy_order))
                  .setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                      val composingOrder = service.applicationManager.mapState.composingOrder
                      // The fragment itself is the callback, so a needed lookup runs through run2.
                      composingOrder.repeatOrder(
                          orderInfo,
                          this@frmTripHistory )
                      return true
                    }
                  })

              // 2. Удаление заказа
              popupMenu.add(getString(R.string.menu_delhistory))
                    .setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                      override fun onMenuItemClick(item: MenuItem): Boolean {
                        // Removes this order by its refId; when the task finishes, history is
                        // reloaded.
                        executeWithProgress(
                            RegisterStringsTask(Arrays.asList(orderInfo.refId)))
                        return true
                      }
                    })

              // 3. Показываем меню у llOption
              val popup = MenuPopupHelper(
                  (activity)!!,
                  popupMenu  ,
                  itemView.findViewById<LinearLayout>(ViewIds.llOption)!!
              )
              popup.setGravity(Gravity.RIGHT)
              popup.show()
            }
          })
        } else {
          itemView.findViewById<LinearLayout>(ViewIds.llOption)!!.setVisibility(View.GONE)
        }

        // style and boundOrder are set before fetchTrack so the Handler compares results against
        // this order.
        this.style = style
        boundOrder = orderInfo
        fetchTrack(orderInfo)

        itemView.findViewById<LinearLayout>(ViewIds.llTripHistoryItem)!!.setOnClickListener(object : View.OnClickListener {
          override fun onClick(view: View?) {
            // In feedback mode a row tap opens feedback; otherwise it opens the trip record.
            if (feedbackMode) {
              this@frmTripHistory.openFeedbackFor(orderInfo)
            } else {
              this@frmTripHistory.openTripRecord(orderInfo)
            }
          }
        })

        // showMenu controls the llHaveDialog row, which opens feedback when tapped.
        if (showMenu) {
          itemView.findViewById<LinearLayout>(ViewIds.llHaveDialog)!!.setVisibility(View.VISIBLE)
          itemView.findViewById<LinearLayout>(ViewIds.llHaveDialog)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
              openFeedbackFor(orderInfo)
            }
          })
        } else {
          itemView.findViewById<LinearLayout>(ViewIds.llHaveDialog)!!.setVisibility(View.GONE)
        }

        // Title is the end date-time, followed by the exact cost when tripInfo is present.
        val title = StringBuilder().append(formatters.dateTimeFormat.format(orderInfo.endtime))
        val tripInfo = orderInfo.tripInfo
        if (tripInfo != null) {
          title.append(", ")
              .append(getString(R.string.cost_exact, formatters.currencyFormats.format(tripInfo.cost)))
        }
        itemView.findViewById<TextView>(ViewIds.tvTitle)!!.setText(title)
        itemView.findViewById<TextView>(ViewIds.tvTripStatus)!!.setText(orderInfo.tripStatus)

        val address = StringBuilder()
        // Joins the addresses with arrows, e.g. A, B, C gives "A → B → C".
        for (i in orderInfo.addressList.indices) {
          val mAdr = orderInfo.addressList.get(i)
          address.append(mAdr.address)
              .append(if (i != orderInfo.addressList.size - 1) " → " else "")
        }
        itemView.findViewById<ImageView>(ViewIds.ivPlaceIcon)!!.setColorFilter(resources.getColor(R.color.theme_text_secondary), PorterDuff.Mode.SRC_IN)
        itemView.findViewById<TextView>(ViewIds.tvAddress)!!.setMaxLines(6)
        itemView.findViewById<TextView>(ViewIds.tvAddress)!!.setText(address)
      }

      /**
       * Loads the track on a new thread. A null result sends nothing, so the map is not drawn;
       * each exception starts another attempt until retryCount passes maxRetries, so with 3 there
       * are up to 4 attempts before the order is sent with a null track.
       */
      private fun fetchTrack(orderInfo: ParamRespOrderInfo) {
        Thread(object : Runnable {
          override fun run() {
            try {
              val trackData = SessionController.getInstance().getTrackData2(orderInfo.refId, null)
              if (trackData != null) {
                sendTrack(OrderInfoWithTrack(orderInfo, trackData.coords))
              }
            } catch (e: Exception) {
              // повторяем загрузку, пока не исчерпан maxRetries, затем показываем заказ без трека
              retryCount++
              if (retryCount <= maxRetries) {
                fetchTrack(orderInfo)
              } else {
                sendTrack(OrderInfoWithTrack(orderInfo, null))
              }
            }
          }
        }).start()
      }

      private fun sendTrack(info: OrderInfoWithTrack) {
        val msg = Message()
        msg.obj = info
        // The message is delivered on the Handler's thread, where handleMessage checks boundOrder
        // and draws.
        handler.sendMessage(msg)
      }
    }

    /**
     * Waits for the map and its style, clears it, then draws the track and address markers.
     */
    private fun updateMap(mapView: MapView, helper: MapWithMarkersHelper, orderInfoWithData: OrderInfoWithTrack,
                          styleUrl: String) {
      mapView.getMapAsync(object : OnMapReadyCallback {
        override fun onMapReady(mapboxMap: MapboxMap) {
          mapboxMap.setStyle(styleUrl, object : Style.OnStyleLoaded {
            override fun onStyleLoaded(style: Style) {
              mapboxMap.clear()

              val t = orderInfoWithData.track
              val orderInfo = orderInfoWithData.orderInfo

              // With a non-empty track, a segment joins the track's first point to the first
              // address's coordinate, and the whole track is drawn as the route.
              if (t != null && t.size > 0) {
                val track = ArrayList<LatLng>()
                for (pt in t) {
                  track.add(LatLng(pt.lat, pt.lon))
                }

                if (orderInfo.addressList.size > 0) {
                  val first = (t.first().toMapboxPoint())
                  val last = (orderInfo.addressList.first().coord.toMapboxPoint())
                  helper.showSegment(first, last)
                }
                helper.showRoute(track)
              }

              val points = ArrayList<com.mapbox.geojson.Point>()

              // Only the first and last addresses get markers; the last uses the track's final
              // point when a track exists, and a one-address order takes only the first branch.
              for (adr in orderInfo.addressList) {
                if (adr.coord != null) {
                  if (adr == orderInfo.addressList.first()) {
                    points.add(adr.coord.toMapboxPoint())
                  } else if (adr == orderInfo.addressList.last()) {
                    if (t != null && t.size > 0) {
                      points.add(t.last().toMapboxPoint())
                    } else {
                      points.add(adr.coord.toMapboxPoint())
                    }
                  }
                }
              }

              helper.updateAddressPoints(points, false)
              helper.resetTrackIndex()
              MapUtils.configureMapUi(mapboxMap.getUiSettings())
            }
          })
        }
      })
    }
  }

  companion object {
    private val modeKey = "mode_feedback"

    /**
     * Creates the fragment in feedback mode; a fragment created without these arguments shows
     * plain history.
     */
    fun newInstance(): frmTripHistory {
      val args = Bundle()
      args.putBoolean(modeKey, true)

      val fragment = frmTripHistory()
      fragment.arguments = args
      return fragment
    }
  }
}
