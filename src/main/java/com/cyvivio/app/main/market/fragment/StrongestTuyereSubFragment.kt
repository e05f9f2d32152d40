/*
 * Splits one subject type into two child panes: a block list in frame_block and a constituent
 * stock list in frame_constituent_stock. The block list reports back through
 * StrongestTuyereListFragment.Interaction. Its row count switches the constituent list between
 * empty and loaded states, and a chosen block is passed on as a BullishStockSubject. The type and
 * start timestamp arrive through create's arguments and are handed to the block list when the
 * layout is built.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import com.cyvivio.R
import com.cyvivio.app.base.TimerFragment
import com.cyvivio.app.main.market.ConstituentStockListFragment
import com.cyvivio.app.main.market.StrongestTuyereListFragment
import com.cyvivio.databinding.FragmentStrongestTuyereSubBinding
import net.valvarex.quote.sdk.entity.BullishStockSubject

class StrongestTuyereSubFragment : TimerFragment(),
    StrongestTuyereListFragment.Interaction {
    private var binding: FragmentStrongestTuyereSubBinding? = null
    /**
     * Default used when the arguments have no "arg" entry.
     */
    var type = "BULLISH_STOCK_SUBJECT_ALL"
    private var currentTimestamp = 0L
    private var constituentStockListFragment: ConstituentStockListFragment? = null
    private var strongestTuyereListFragment: StrongestTuyereListFragment? = null
    override fun getLayoutResource() = R.layout.fragment_strongest_tuyere_sub

    override fun initData() {
    }

    /**
     * Reads the keys that create writes; if there are no arguments, type keeps its default and
     * currentTimestamp stays 0.
     */
    override fun readBundle(arguments: Bundle?) {
        super.readBundle(arguments)
        arguments?.let {
            type = it.getString("arg", "BULLISH_STOCK_SUBJECT_ALL")
            currentTimestamp = it.getLong("arg_two",0)
        }
    }

    companion object {
        fun create(type: String,currentTime: Long): StrongestTuyereSubFragment {
            val f = StrongestTuyereSubFragment()
            val args = Bundle()
            args.putString("arg", type)
            args.putLong("arg_two", currentTime)
            f.arguments = args
            return f
        }
    }

    override fun initLayout(view: View?) {
        binding = FragmentStrongestTuyereSubBinding.bind(view ?: requireView())
        constituentStockListFragment = ConstituentStockListFragment.create()
        // Relies on readBundle having filled type and currentTimestamp first; otherwise the block
        // list is created with the defaults.
        strongestTuyereListFragment = StrongestTuyereListFragment.create(type,currentTimestamp)
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.frame_block,
                strongestTuyereListFragment!!
            )
            .replace(
                R.id.frame_constituent_stock,
                constituentStockListFragment!!
            )
            .commitAllowingStateLoss()
    }

    /**
     * Forwards the time only after initLayout has created the block list; calls made earlier are
     * dropped.
     */
    fun setRequestTime(time: String){
        strongestTuyereListFragment?.setRequestTime(time)
    }

    override fun onUpdateBlockList(count: Int) {
        // A count of zero shows the constituent list's empty state, and any other count, negative
        // included, shows its success state.
        if(count==0){
             constituentStockListFragment?.setEmptyState()
        }else{
            constituentStockListFragment?.setSuccessState()
        }
    }

    override fun onSelectedBlock(marketId: Int, code: String, blockId: Int) {
        // Only the block's code, market and id are set on this subject before it is handed to the
        // constituent list.
        val bullishStockSubject = BullishStockSubject()
        bullishStockSubject.blockCode = code
        bullishStockSubject.blockMarket = marketId
        bullishStockSubject.blockId = blockId
        constituentStockListFragment?.switchSelectBlock(bullishStockSubject)
    }

    /**
     * Hands the timer base a task that does nothing.
     */
    override fun getRunnable(): Runnable {
        return Runnable {  }
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }
}
