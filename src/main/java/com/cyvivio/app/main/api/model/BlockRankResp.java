/*
 * Response type for block ranking rows; createBean gives the sort service a fresh BlockRank to
 * fill for each row.
 */
package com.cyvivio.app.main.api.model;

import dz.app.quote.DZBaseBean;

import net.valvarex.quote.sdk.extra.DZSortServiceExResp;

public class BlockRankResp extends DZSortServiceExResp<BlockRankResp.BlockRank> {

    @Override
    public BlockRank createBean() {
        return new BlockRank();
    }

    /**
     * One ranking row: exchange, market, code and block_rank, with toString showing all four.
     */
    public static class BlockRank extends DZBaseBean {

        public int exchange_id;
        public int market_id;
        public String code;
        public int block_rank;

        @Override
        public String toString() {
            return "BlockRank{" +
                    "exchange_id=" + exchange_id +
                    ", market_id=" + market_id +
                    ", code='" + code + '\'' +
                    ", block_rank=" + block_rank +
                    '}';
        }
    }
}
