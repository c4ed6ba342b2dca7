/*
 * Shows a vlayout section of JumpEntity items as rounded-corner images in a linear list, and
 * reports clicks and exposures to the tracker. onBindViewHolder renders each holder and wires a
 * click handler that forwards to ClickAgent, the optional mClickListener and a click event.
 * onViewAttachedToWindow then asks the holder to report an exposure event for the entity it last
 * rendered. Both events use the shared positionIdEntity from the companion object.
 */
package com.obdatix.customer.jobs.job.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.obdatix.common.adapter.BaseDelegateAdapter
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.common.util.DensityUtils
import com.obdatix.common.util.EventTracker
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment
import com.quanovan.mobile.tracker.auto.click.ClickAgent
import com.quanovan.qimageloader.ImageLoader

class PerfectAdapter : BaseDelegateAdapter<JumpEntity>() {
    var mClickListener: ItemClickListener? = null

    /**
     * Every position returns the same view type, taken from AtHomeJobFragment, so
     * onCreateViewHolder does not need to look at viewType.
     */
    override fun getItemViewType(position: Int): Int = AtHomeJobFragment.perfectViewType

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PerfectViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val jumpEntity = dataList[position]
        if (holder is PerfectViewHolder) {
            holder.render(position, jumpEntity)
            holder.itemView.setOnClickListener {
                ClickAgent.onClick(it)
                mClickListener?.onClick(position, jumpEntity)
                // The click event passes the bound position as a Long, so the third item reports
                // 2.
                EventTracker.statisticNewEventActionC(positionIdEntity, position.toLong(), jumpEntity)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is PerfectViewHolder) {
            holder.show()
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


    class PerfectViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.adapter_perfect_item, parent, false)
    ) {
        /**
         * Both values are kept from render so show can report the exposure later, when the view
         * attaches.
         */
        private var position = 0L
        private var jumpEntity: JumpEntity? = null
        fun render(position: Int, jumpEntity: JumpEntity) {
            this.position = position.toLong()
            this.jumpEntity = jumpEntity
            val imageView = itemView.findViewById<ImageView>(R.id.image)
            ImageLoader.getLoader()
                .displayRoundCornersImage(
                    imageView,
                    jumpEntity.image,
                    DensityUtils.dp2px(itemView.context, 12f),
                    0
                )
        }

        fun show() {
            // Before the first render jumpEntity is null, and no exposure is sent.
            jumpEntity?.let {
                EventTracker.statisticNewEventActionP(positionIdEntity, position, it)
            }
        }
    }

    interface ItemClickListener {
        fun onClick(position: Int, jumpEntity: JumpEntity)
    }


    companion object {
        /**
         * Both ids are fixed, so every click and exposure from this adapter carries the same
         * position id pair.
         */
        private val POSITION_ID_ENTITY = TrackPositionIdEntity(
            1001L,
            1011L
        )

        val positionIdEntity: TrackPositionIdEntity
            get() = POSITION_ID_ENTITY
    }
}
