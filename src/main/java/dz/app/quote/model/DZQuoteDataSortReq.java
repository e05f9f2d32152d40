/*
 * Holds sort and paging values in DZSortParams; only its constructor and toString carry behaviour.
 */
package dz.app.quote.model;

/* 行情排序请求的参数 */
public class DZQuoteDataSortReq {

    /* 排序与分页 */
    public static class DZSortParams {
        public String sortField;    //排序字段，为空时不排序
        public int begin;           //开始下标，从0开始
        public int count;           //数量
        public int desc;            //0 升序，1 降序

        public DZSortParams(String sortField, int begin, int count, int desc) {
            this.sortField = sortField;
            this.begin = begin;
            this.count = count;
            this.desc = desc;
        }

        /**
         * For example, ("price", 0, 20, 1) prints [price,0,20,1], and a null sortField prints as
         * null.
         */
        public String toString() {
            return "[" + sortField + "," + begin + "," + count + "," + desc + "]";
        }
    }
}
