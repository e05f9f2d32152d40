package dz.app.quote.model;

import dz.app.quote.DZResponse;

/* 只有结果码与消息的应答 */
public class DZResultResp extends DZResponse {
}
