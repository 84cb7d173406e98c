package app.chat.sender

import app.service.contract.ServiceMarker

/**
 * @desc 空实现
 */
class NullMessageSender : ServiceMarker {
}
