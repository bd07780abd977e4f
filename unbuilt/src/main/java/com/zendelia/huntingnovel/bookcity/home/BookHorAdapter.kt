/*
 * Binds each book entry to a list row. Its name goes into tvName, and its cover is loaded from
 * coverUrl into ivCover, with 5.dp and a default cover drawable passed to the loader.
 */
package com.zendelia.huntingnovel.bookcity.home

import android.widget.ImageView
import com.zendelia.huntingnovel.bookcity.R
import com.zendelia.huntingnovel.bookcity.entity.BookEntity
import com.zendelia.huntingnovel.common.widget.recyclerview.MyBaseAdapter
import com.zendelia.lib.core.common.ext.ImageLoader
import com.zendelia.lib.core.widget.recycleview.adapter.BaseViewHolder
import ui.util.screen.density.dp

class BookHorAdapter :
    MyBaseAdapter<BookEntity.DataBean>(R.layout.bookcity_recycle_item_type_horizontal){

    override fun convert(helper: BaseViewHolder, item: BookEntity.DataBean) {
        super.convert(helper, item)

        helper.setText(R.id.tvName,item.name)

        val imgView = helper.getView<ImageView>(R.id.ivCover)
        ImageLoader.loadImage(imgView,item.coverUrl, 5.dp, R.drawable.book_city_cover_default)
    }
}
