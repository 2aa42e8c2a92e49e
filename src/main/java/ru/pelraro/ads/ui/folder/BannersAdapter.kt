/*
 * Shows a list of ad banners from several providers in a RecyclerView, choosing a layout and
 * holder class for each banner from its provider type. Each banner's rendering is handed to a
 * binder that is cached in bannerBinderMap, keyed by the banner's provider entity. The
 * RecyclerView drives the flow: getItemViewType, then onCreateViewHolder, then onBindViewHolder,
 * then onViewAttachedToWindow, and finally onViewDetachedFromWindow. Holders and the tracker call
 * back into the adapter for clicks, dismissals, visibility and AdChoices. The adapter turns these
 * into stat and analytics events and passes the user-facing ones on to actionListener. The list is
 * changed only through submitList, which replaceBanners, removeBanner and clear all wrap.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.R
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdChoicesAction
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdChoicesDialog
import ru.pelraro.ads.ui.folder.applovin.AppLovinBannerHolder
import ru.pelraro.ads.ui.folder.facebook.FacebookBannerHolder
import ru.pelraro.ads.ui.folder.google.multi.GoogleMultiformatHolder
import ru.pelraro.ads.ui.folder.google.small.GoogleNativeBannerHolder
import ru.pelraro.ads.ui.folder.google.video.GoogleVideoBannerHolder
import ru.pelraro.ads.ui.folder.google.web.GoogleWebBannerHolder
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatHolder
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.web.MyTargetBannerWebHolder
import ru.pelraro.ads.ui.folder.rb.RbAdChoicesHolderWrapper
import ru.pelraro.ads.ui.folder.rb.RbBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbBigBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbBigImageBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbExpandableBannerHolder
import ru.pelraro.ads.ui.folder.rb.multi.RbMultiformatHolder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxBannerHolder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider
import ru.pelraro.ads.ui.folder.tracking.AdBannerTracker
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker

/**
 * The adapter is the listener for its own holders, binders and tracker. statTracker receives show,
 * click and dismiss stats, and parallaxSettingsProvider is passed only to binder creation.
 */
class BannersAdapter(private val context: Context,
                              private val statTracker: AdStatTracker,
                              private val parallaxSettingsProvider: ParallaxSettingsProvider)
    : ListAdapter<FolderBanner,
        FolderBannerHolder>(object: DiffUtil.ItemCallback<FolderBanner>() {
    /**
     * Identity is the banner id, which is also how removeBanner finds a banner. Content equality
     * uses FolderBanner's equals, so a change to any compared field makes DiffUtil rebind that
     * row.
     */
    override fun areItemsTheSame(oldItem: FolderBanner, newItem: FolderBanner) =
            oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: FolderBanner, newItem: FolderBanner) =
            oldItem == newItem
}), OnAdLoadCompleteListener, OnBannerVisibleListener, BannerActionListener, AdBannerTracker.BannerTrackingListener {
    companion object

    // The text and image fields of a banner, as passed to onShowMoreClicked. subtitle has a
    // default of null, so implementers may leave it out.
    interface FolderBannerModel {
        val title: String
        val subtitle: String?
            get() = null
        val imageUrl: String?
        val description: String
        val callToAction: String
        val category: String?
        val ageRestrictions: String?
    }

    // Each constant pairs a layout with a holder factory. The constant's ordinal is the
    // RecyclerView view type: getItemViewType returns it and onCreateViewHolder indexes values()
    // with it. Several constants share a layout and differ only in the holder or the arguments
    // they build.
    private enum class ItemViewType(@LayoutRes val itemViewRes: Int) {
        PARALLAX(R.layout.folder_banner_parallax) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): ParallaxBannerHolder {
                return ParallaxBannerHolder(view, actionListener, designConfig)
            }
        },
        /**
         * Every RB server variant except PARALLAX wraps its holder in RbAdChoicesHolderWrapper.
         */
        RB_SERVER(R.layout.folder_banner_rb) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): RbAdChoicesHolderWrapper<RbBannerHolder> {
                return RbAdChoicesHolderWrapper(
                        RbBannerHolder(view, actionListener, designConfig)
                )
            }
        },
        RB_SERVER_BIG(R.layout.folder_banner_rb_big) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): RbAdChoicesHolderWrapper<RbBigBannerHolder> {
                return RbAdChoicesHolderWrapper(
                        RbBigBannerHolder(view, actionListener, designConfig)
                )
            }
        },
        RB_SERVER_BIG_IMAGE(R.layout.folder_banner_rb_big_image) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): RbAdChoicesHolderWrapper<RbBigImageBannerHolder> {
                return RbAdChoicesHolderWrapper(
                        RbBigImageBannerHolder(view, actionListener, designConfig)
                )
            }
        },
        RB_SERVER_EXPANDABLE(R.layout.folder_banner_rb_expandable) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): RbAdChoicesHolderWrapper<RbExpandableBannerHolder> {
                return RbAdChoicesHolderWrapper(
                        RbExpandableBannerHolder(view, actionListener, designConfig)
                )
            }
        },
        RB_SERVER_MULTIFORMAT(R.layout.folder_banner_multiformat) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): RbAdChoicesHolderWrapper<RbMultiformatHolder> {
                return RbAdChoicesHolderWrapper(
                        RbMultiformatHolder(view, actionListener, designConfig)
                )
            }
        },
        GOOGLE(R.layout.folder_banner_google) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): GoogleNativeBannerHolder {
                return GoogleNativeBannerHolder(view, actionListener, designConfig)
            }
        },
        /**
         * The three GOOGLE_WEB constants share folder_banner_web and GoogleWebBannerHolder. This
         * one relies on the holder's default for the third argument, while the next two pass 250
         * and 112.
         */
        GOOGLE_WEB_50(R.layout.folder_banner_web) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): GoogleWebBannerHolder {
                return GoogleWebBannerHolder(view, actionListener)
            }
        },
        GOOGLE_WEB_250(R.layout.folder_banner_web) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): GoogleWebBannerHolder {
                return GoogleWebBannerHolder(view, actionListener, 250)
            }
        },
        GOOGLE_WEB_NATIVE(R.layout.folder_banner_web) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): GoogleWebBannerHolder {
                return GoogleWebBannerHolder(view, actionListener, 112)
            }
        },
        GOOGLE_VIDEO(R.layout.folder_banner_google_video) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): GoogleVideoBannerHolder {
                return GoogleVideoBannerHolder(view, actionListener, designConfig)
            }
        },
        GOOGLE_MULTIFORMAT(R.layout.folder_banner_google_multiformat) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): GoogleMultiformatHolder {
                return GoogleMultiformatHolder(view, actionListener, designConfig)
            }
        },
        MY_TARGET(R.layout.folder_banner_my_target) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): MyTargetBannerHolder {
                return MyTargetBannerHolder(view, actionListener, designConfig)
            }
        },
        MY_TARGET_WEB(R.layout.folder_banner_web) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): MyTargetBannerWebHolder {
                return MyTargetBannerWebHolder(view, actionListener)
            }
        },
        /**
         * MY_TARGET_MULTIFORMAT and MY_TARGET_VIDEO build the same holder class. They differ in
         * their layout and in the boolean passed, false here and true for video.
         */
        MY_TARGET_MULTIFORMAT(R.layout.folder_banner_multiformat) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): MyTargetMultiformatHolder {
                return MyTargetMultiformatHolder(view, actionListener, designConfig, false)
            }
        },
        MY_TARGET_VIDEO(R.layout.folder_banner_my_target_video) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): MyTargetMultiformatHolder {
                return MyTargetMultiformatHolder(view, actionListener, designConfig, true)
            }
        },
        FACEBOOK(R.layout.folder_banner_facebook) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): FacebookBannerHolder {
                return FacebookBannerHolder(view, actionListener, designConfig)
            }
        },
        APPLOVIN(R.layout.folder_banner_applovin) {
            override fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): AppLovinBannerHolder {
                return AppLovinBannerHolder(view, actionListener, designConfig)
            }
        };

        /**
         * Builds the holder for an already inflated view of this constant's layout.
         */
        abstract fun createHolder(view: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig): FolderBannerHolder

        companion object {
            /**
             * STUB banners are shown with the plain RB server layout. Any provider type not listed
             * throws IllegalStateException, and that escapes from getItemViewType during layout.
             * So every banner submitted must have one of these types.
             */
            fun forProviderType(type: AdProviderType): ItemViewType {
                return when (type) {
                    AdProviderType.RB_SERVER, AdProviderType.STUB -> RB_SERVER
                    AdProviderType.RB_SERVER_PARALLAX -> PARALLAX
                    AdProviderType.RB_SERVER_BIG -> RB_SERVER_BIG
                    AdProviderType.RB_SERVER_BIG_IMAGE -> RB_SERVER_BIG_IMAGE
                    AdProviderType.RB_SERVER_EXPANDABLE -> RB_SERVER_EXPANDABLE
                    AdProviderType.RB_SERVER_MULTIFORMAT -> RB_SERVER_MULTIFORMAT
                    AdProviderType.GOOGLE -> GOOGLE
                    AdProviderType.GOOGLE_X_50 -> GOOGLE_WEB_50
                    AdProviderType.GOOGLE_X_250 -> GOOGLE_WEB_250
                    AdProviderType.GOOGLE_X_NATIVE -> GOOGLE_WEB_NATIVE
                    AdProviderType.GOOGLE_VIDEO -> GOOGLE_VIDEO
                    AdProviderType.GOOGLE_MULTIFORMAT -> GOOGLE_MULTIFORMAT
                    AdProviderType.FACEBOOK -> FACEBOOK
                    AdProviderType.MY_TARGET -> MY_TARGET
                    AdProviderType.MY_TARGET_WEB -> MY_TARGET_WEB
                    AdProviderType.MY_TARGET_MULTIFORMAT -> MY_TARGET_MULTIFORMAT
                    AdProviderType.MY_TARGET_VIDEO -> MY_TARGET_VIDEO
                    AdProviderType.APPLOVIN_NATIVE -> APPLOVIN
                    else -> throw IllegalStateException("unsupported folder banner provider type")
                }
            }
        }
    }

    // Its designConfig is passed to every holder factory, and its trackingConfig sets up
    // bannerTracker.
    private val adConfiguration = AdEntryPoint.getAdConfiguration(context)
    private val analyticSender = AdEntryPoint.getAnalyticSender(context)
    // Gets this adapter as its listener, so tracking events come back through the
    // BannerTrackingListener callbacks below.
    private val bannerTracker = AdBannerTracker(adConfiguration.trackingConfig, this)
    // Bound to the main looper so that onBannerVisible can post list changes back to the UI
    // thread.
    private val handler = Handler(Looper.getMainLooper())

    // Stays null until onAttachedToRecyclerView. It is also null if the RecyclerView has no
    // animator, and then onBannerVisible does nothing.
    private var itemAnimator : RecyclerView.ItemAnimator? = null
    // One binder per provider entity, so banners that share a provider entity also share a binder.
    // Entries are removed in onBindViewHolder and clear.
    val bannerBinderMap = hashMapOf<AdProviderEntity, AbstractBannerBinder<*>>()

    // Returns the cached binder for the banner's provider, creating it from the provider type on
    // first use. The binder's banner field is overwritten on every lookup, so it always holds the
    // banner most recently bound or attached. The cast is unchecked because the map stores binders
    // of mixed holder types.
    private fun binderFor(banner: FolderBanner): AbstractBannerBinder<FolderBannerHolder> =
        @Suppress("UNCHECKED_CAST")
        bannerBinderMap.getOrPut(banner.adProvider) {
            banner.adProvider.providerType.getBinder(context, banner, adConfiguration, this, this, parallaxSettingsProvider)
        }.apply { this.banner = banner } as AbstractBannerBinder<FolderBannerHolder>

    // Both the QA and AdChoices closes count as CLOSE, and only an icon close is sent as
    // CLOSE_ALT. Because the when is used as an expression, a new DismissedBy value will not
    // compile until it is mapped here.
    private fun toAnalyticEvent(dismissedBy: DismissedBy) =
            when (dismissedBy) {
                DismissedBy.QA_CLICK,
                DismissedBy.ADCHOICES_CLICK -> AdAnalyticSender.AnalyticEvent.CLOSE
                DismissedBy.ICON_CLICK -> AdAnalyticSender.AnalyticEvent.CLOSE_ALT
            }

    // The incoming analyticSender argument is ignored. The event is sent through, and forwarded
    // with, the adapter's own sender.
    override fun onShowMoreClicked(banner: FolderBanner, model: FolderBannerModel, analyticSender: AdAnalyticSender?) {
        this.analyticSender.sendEvent(AdAnalyticSender.AnalyticEvent.SHOW_MORE, banner)
        actionListener?.onShowMoreClicked(banner, model, this.analyticSender)
    }

    // Records the stat and the analytics event first, then removes the banner by id. The dismissed
    // banner is still reported even if removeBanner can no longer find it.
    override fun onDismissed(banner: FolderBanner, dismissedBy: DismissedBy) {
        statTracker.trackDismiss(banner)
        analyticSender.sendEvent(toAnalyticEvent(dismissedBy), banner)
        removeBanner(banner)
    }

    // A click also records a show, so that a clicked banner counts as shown even if onShown never
    // fired for it.
    override fun onBannerClicked(banner: FolderBanner) {
        statTracker.trackShow(banner)
        statTracker.trackClick(banner)
        analyticSender.sendEvent(AdAnalyticSender.AnalyticEvent.CLICK, banner)
        actionListener?.onBannerClicked(banner)
    }

    // Each binder's holder is cleared before the map is emptied, because once the map is empty the
    // binders can no longer be reached. Submitting an empty list then removes every row.
    fun clear() {
        bannerBinderMap.forEach { (_, value) -> value.clearHolder() }
        bannerBinderMap.clear()
        submitList(emptyList())
    }

    // currentList is read-only, so the row is removed from a copy that is then resubmitted. When
    // the id is missing, for example after a double dismissal, nothing is removed and a
    // delete_index_not_found error is reported instead.
    fun removeBanner(banner: FolderBanner) {
        val index = currentList.indexOfFirst { it.id == banner.id }
        if (index != -1) {
            val listToDisplay = currentList.toMutableList()
            listToDisplay.removeAt(index)
            submitList(listToDisplay)
        } else {
            analyticSender.sendError("delete_index_not_found", banner)
        }
    }

    // A recycled holder may still show an older banner. In that case the old banner's binder is
    // dropped from the cache and its holder cleared, so the old binder no longer draws into this
    // view. For example, if the holder showed banner A from provider P1 and this position now
    // holds B from P2, P1's binder is removed, and then P2's binder is found or created and bound.
    override fun onBindViewHolder(holder: FolderBannerHolder, position: Int) {
        val newBanner = getItem(position)
        val currentBanner = holder.currentBanner
        if (currentBanner != null && currentBanner != newBanner) {
            bannerBinderMap.remove(currentBanner.adProvider)?.clearHolder()
        }
        holder.bindBanner(newBanner)
        analyticSender.sendEvent(AdAnalyticSender.AnalyticEvent.BIND, newBanner)
        // requireBanner returns the banner set by bindBanner just above, so the binder is looked
        // up for the new banner.
        binderFor(holder.requireBanner()).bind(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderBannerHolder {
        // viewType is the ordinal produced by getItemViewType, so this indexing matches it.
        val itemViewType = ItemViewType.values()[viewType]
        val view = LayoutInflater.from(parent.context).inflate(itemViewType.itemViewRes, parent, false)
        return itemViewType.createHolder(view, this, adConfiguration.designConfig)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that onBannerVisible can wait for running item animations.
        itemAnimator = recyclerView.itemAnimator
    }

    // Tracking stops only when the holder's provider entity still matches its banner's provider.
    // The binder is then released under the holder's own provider entity, if one is cached.
    override fun onViewDetachedFromWindow(holder: FolderBannerHolder) {
        if (holder.providerEntity == holder.requireBanner().adProvider) {
            bannerTracker.stopTracking(holder.requireBanner())
        }
        bannerBinderMap[holder.providerEntity]?.release()
    }

    // Tracking is stopped for every banner currently shown before the new list replaces it.
    // DiffUtil keeps rows whose ids match.
    fun replaceBanners(banners: List<FolderBanner>) {
        currentList.forEach { b -> bannerTracker.stopTracking(b) }
        submitList(banners)
    }

    // Nothing is shown when the provider has no AdChoices extras. When the user picks an action
    // that has no url but has a stat url, only that stat is sent. Any other action goes to
    // actionListener. If the action is marked to dismiss, the banner is then dismissed, which
    // records a CLOSE event.
    override fun onShowAdChoices(banner: FolderBanner) {
        banner.adProvider.adChoicesExtras?.let {
            val adChoices = it.actions
            AdChoicesDialog(
                    context,
                    adChoices.map(AdChoicesAction::title),
                    true,
                    ) {  selectedIndex ->
                val action = adChoices[selectedIndex]
                if (TextUtils.isEmpty(action.url) && action.statUrl != null) {
                    statTracker.sendStat(action.statUrl)
                } else {
                    actionListener?.onAdChoiceAction(action)
                }
                if (action.shouldDismiss) {
                    onDismissed(banner, DismissedBy.ADCHOICES_CLICK)
                }
            }.show()
        }
    }

    // Returns the ItemViewType ordinal, and throws for provider types that forProviderType does
    // not map.
    override fun getItemViewType(position: Int) = 
            ItemViewType.forProviderType(getItem(position).adProvider.providerType).ordinal

    // Sends the holder's action name to analytics only.
    override fun onAction(banner: FolderBanner, action: String) {
        analyticSender.sendAction(action, banner)
    }

    // Runs every time the view is attached, after onBindViewHolder has set the banner. If the
    // binder was dropped in the meantime, it is recreated here.
    override fun onViewAttachedToWindow(holder: FolderBannerHolder) {
        binderFor(holder.requireBanner()).onBind(holder)
    }

    // A show is recorded as both a stat and a SHOWN analytics event.
    override fun onShown(banner: FolderBanner) {
        statTracker.trackShow(banner)
        analyticSender.sendEvent(AdAnalyticSender.AnalyticEvent.SHOWN, banner)
    }

    override fun onStartTracking(banner: FolderBanner) {
        analyticSender.sendEvent(AdAnalyticSender.AnalyticEvent.START_TRACKING, banner)
    }

    override fun onSwipe(banner: FolderBanner) {
        analyticSender.sendEvent(AdAnalyticSender.AnalyticEvent.SWIPE, banner)
    }

    // The end of tracking needs no action here.
    override fun onTrackingEnd(banner: FolderBanner) {}

    private var enabled: Boolean = true

    // Receives show-more, click and AdChoices actions. While it is null, those are only recorded,
    // not forwarded.
    var actionListener : BannerActionListener? = null

    override fun onBannerVisible(banner: FolderBanner) {
        // Waits until item animations finish, then refreshes or removes the banner on the main thread
        itemAnimator?.isRunning {
            // The post runs the list change on a later main-loop pass rather than inside the
            // animator's finish callback.
            handler.post {
                // The banner may have been removed while the callback waited. indexOf matches by
                // equals, not by id.
                val index = currentList.indexOf(banner)
                if (index == -1) {
                    return@post
                }
                // A loaded banner is rebound in place, and one that failed to load is removed from
                // the list.
                if (banner.isLoaded) {
                    notifyItemChanged(currentList.indexOf(banner))
                } else {
                    removeBanner(banner)
                }
            }
        }
    }

    // Forwards an AdChoices action from a holder straight to actionListener.
    override fun onAdChoiceAction(action: AdChoicesAction) {
        actionListener?.onAdChoiceAction(action)
    }

    // Holders call this to have bannerTracker start tracking their visibility.
    override fun trackHolder(bannerHolder: FolderBannerHolder) {
        bannerTracker.startTracking(bannerHolder)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
