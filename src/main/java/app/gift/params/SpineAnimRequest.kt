package app.gift.params

import app.gift.queue2.GiftQueueItem

/**
 * 播放控制的参数
 */
class SpineAnimRequest(val filePath : String, val spineAnimInfo : GiftQueueItem)
