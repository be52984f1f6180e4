// Stands in for JMessage's enums (cn.jpush.im.android.api.enums).
package cn.jpush.im.android.api.enums

enum class ContentType { text, image, voice, video, file, location, custom, prompt, eventNotification }

enum class ConversationType { single, group, chatroom }

enum class MessageStatus { created, send_going, send_success, send_fail, send_draft, send_cancelled, receive_going, receive_success, receive_fail }
