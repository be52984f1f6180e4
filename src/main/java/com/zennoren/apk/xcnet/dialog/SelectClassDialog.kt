/*
 * Bottom-sheet picker for goods categories. create fills a ClassFilterAdapter with the category
 * list and stores a callback. setUiBeforShow lays the adapter out in a four-column grid. The OK
 * button turns the first checked entry into an id string and a display title, passes both to that
 * callback and closes the dialog. classId2Title rebuilds the same kind of title for an id chosen
 * earlier.
 */
package com.zennoren.apk.xcnet.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ClassFilterAdapter
import com.zennoren.apk.xcnet.bean.GoodsClass
import com.zennoren.apk.xcnet.bean.GoodsTypeChilds
import com.zennoren.apk.xcnet.bean.face.IClass
import com.zendarel.kotlin.dialog.BaseDialog
import com.zendarel.kotlin.dialog.BottomBaseDialog

/**
 *
 *描述:分类选择的对话框
 */
class SelectClassDialog(context: Context?, animateView: View?, style: Int) : BottomBaseDialog<SelectClassDialog>(context, animateView, style), View.OnClickListener {

    private val mClassAdapter by lazy { ClassFilterAdapter() }

    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_select_class) }

    /**
     * Receives two strings: the selected id value first, then the title shown to the user.
     */
    private var mListener: ((Array<String>) -> Unit)? = null

    override fun onCreateView(): View {
        val inflate = View.inflate(context, R.layout.dialog_select_class, null)
        inflate.findViewById<View>(R.id.tv_ok).setOnClickListener(this)
        inflate.findViewById<View>(R.id.iv_colse).setOnClickListener(this)
        return inflate
    }

    override fun setUiBeforShow() {
        // The adapter was already bound on an earlier show, so the grid is set up only once.
        if (mRecyclerView?.adapter != null) {
            return
        }
        val manage = GridLayoutManager(context, 4)
        manage.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items of view type 1 take one of the four columns; every other type fills the
                // whole row, so a type 0 entry gets span 4.
                if (mClassAdapter.getItemViewType(position) != 1) {
                    return manage.spanCount
                }
                return 1
            }
        }
        mClassAdapter.bindToRecyclerView(mRecyclerView)
        mRecyclerView.run {
            layoutManager = manage
        }
    }

    override fun onClick(v: View?) {
        val integer = v?.id
        when (integer) {
            R.id.tv_ok -> {
                val checkList = mClassAdapter.getCheckList()
                if (checkList.isEmpty()) {
                    Toast.makeText(context, "请选择类型", Toast.LENGTH_SHORT).show()
                    return
                }
                // Only the first checked entry is reported, even if several are checked.
                val iClass = checkList[0]
                when (iClass) {
                    is GoodsTypeChilds -> {
                        val parent = mClassAdapter.getClassById(iClass.parentId)
                        val thisObjs = iClass.thisObjs
                        // For a child type the id is built from its own object as "parent_id,id",
                        // so 12 and 34 give "12,34"; missing values become empty strings.
                        val topId = thisObjs?.thisObj?.parent_id?.toString() ?: ""
                        val id = thisObjs?.thisObj?.id?.toString() ?: ""
                        val name = thisObjs?.thisObj?.name ?: ""
                        mListener?.invoke(arrayOf("$topId,$id", "${parent?.title}  $name"))
                    }
                    is GoodsClass -> {
                        val parent = mClassAdapter.getClassById(iClass.parentId)
                        // A category with a known parent gets a title made of the parent title,
                        // two spaces, then its name; without a parent the name stands alone.
                        mListener?.invoke(arrayOf(iClass.classId, if (parent != null) "${parent.title}  ${iClass.name}" else "${iClass.name}"))
                    }
                }
                dismiss()
            }
            R.id.iv_colse -> {
                dismiss()
            }
        }
    }

    /**
     * Returns "Parent  Child" when the id and its parent are both found, the entry's own title
     * when only the entry is found, and an empty string for an unknown id.
     */
    fun classId2Title(id: String): String {
        val iClass = mClassAdapter.getClassById(id)
        if (iClass != null) {
            val clazz = mClassAdapter.getClassById(iClass.parentId)

            if (clazz != null) {
                return "${clazz.title}  ${iClass.title}"
            }
            return iClass.title
        }
        return ""
    }

    companion object {
        fun create(context: Context, allTagList: List<IClass>? = null, listener: ((Array<String>) -> Unit)? = null): SelectClassDialog? {
            // A null or empty list yields no dialog, so callers must handle a null result.
            return if (allTagList != null && allTagList.isNotEmpty()) {
                val dialog = SelectClassDialog(context, null, BaseDialog.DEFAULT_STYLE)
                dialog.mClassAdapter.setNewData(allTagList)
                dialog.mListener = listener
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(false)
                dialog
            } else {
                null
            }
        }
    }

}
