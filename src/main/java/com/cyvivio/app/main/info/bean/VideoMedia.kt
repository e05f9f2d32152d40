package com.cyvivio.app.main.info.bean

/**
 * One topic video of the info platform (InfoApi.getMarketTendencies / getGoldMiners). No screen
 * reads its fields.
 */
class VideoMedia
