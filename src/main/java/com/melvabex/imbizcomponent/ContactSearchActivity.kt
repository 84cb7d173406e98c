/*
 * Searches contacts by typed text. Edits to et_search are debounced and passed to the view model,
 * whose live data fills the list with one profile, or shows the status view when no profile comes
 * back. Tapping a row opens that contact's homepage through the jump service, but only when its
 * uid is not 0. mAdapter is lateinit and is set in initActivity, so the observer in subscribe
 * depends on initActivity having run first.
 */
package com.melvabex.imbizcomponent

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.recycler.item.BaseHolder
import app.ui.recycler.item.OnItemClickListener
import com.melvabex.base.util.statusbar.StatusBarHelper
import com.melvabex.gsbasecomponent.mvvm.BaseMvvmActivity
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import contact.ui.ContactAdapter
import com.melvabex.imbizcomponent.entity.ContactProfileEntity
import dalmelia.viewmodel.ContactViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_contact_search.*
import org.koin.android.ext.android.get

class ContactSearchActivity : BaseMvvmActivity<ContactViewModel>() {

    /**
     * Resolved from Koin on first access. NONE mode skips synchronization, so this relies on
     * main-thread access.
     */
    val mSGJumpService: SGJumpService by lazy(LazyThreadSafetyMode.NONE) {
        get<SGJumpService>()
    }

    lateinit var mAdapter:ContactAdapter

    override fun createViewModel(): ContactViewModel {
        return ViewModelProvider(this).get(ContactViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_search
    }

    override fun initActivity() {
        StatusBarHelper.setStatusBar(window, true, false)
        rv_search.layoutManager = LinearLayoutManager(this)
        mAdapter = ContactAdapter(this)
        mAdapter.setOnItemClick(object : OnItemClickListener {
            override fun onItemClick(view: View, holder: BaseHolder<Any>, position: Int) {
                // Position 0 is left out. With items of size 3, only positions 1 and 2 pass.
                if (position in 1 until mAdapter.items.size) {
                    if ((mAdapter.items[position] as ContactProfileEntity).uid!=0L) {
                        mSGJumpService.openHomepageDefault((mAdapter.items[position] as ContactProfileEntity).uid)
                    }
                }
            }
        })
        rv_search.adapter = mAdapter
        //设置点击事件
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        //清空搜索框信息和列表
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            // Setting empty text also emits a change, but the empty-string check below skips the
            // query, so the cleared list stays cleared.
            et_search.setText("")
            mAdapter.clearData()
            hideEmpty()
        }
        //设置输入监听
        et_search.textChanges().skipInitialValue().debounce(700, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe{
            val searchStr = it.toString()
            if (searchStr.isNotEmpty()){
                viewModel.loadContactByUser(PelneFenSdk.getInstance().getUid(),searchStr)
            }
        }
        //初始化输入框
        et_search.post{
            et_search.requestFocus()
        }

        // Registered after the listener above, and it opens the homepage for any position without
        // the range check; a uid of 0 opens nothing.
        mAdapter.setOnItemClick(object : OnItemClickListener{
            override fun onItemClick(view: View, holder: BaseHolder<Any>, position: Int) {
                if ((mAdapter.items[position] as ContactProfileEntity).uid!=0L) {
                    mSGJumpService.openHomepageDefault((mAdapter.items[position] as ContactProfileEntity).uid)
                }
            }
        })
    }

    override fun subscribe() {
        viewModel.contactDataSource.liveData.observe(this,Observer { it ->
            if (it?.data?.profile == null) {
                showEmpty()
            } else {
                hideEmpty()
                // Clearing first means each response replaces the list, so only the latest profile
                // is shown.
                mAdapter.items.clear()
                mAdapter.items.add(it.data?.profile)
                mAdapter.refresh()
            }
        })
    }

    private fun  showEmpty(){
        common_status_view.resetToDefault()
        common_status_view.visibility = View.VISIBLE
        rv_search.visibility = View.GONE
    }
    private fun hideEmpty(){
        common_status_view.visibility = View.GONE
        rv_search.visibility = View.VISIBLE
    }

}
