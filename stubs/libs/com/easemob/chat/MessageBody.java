// Stand-in for Easemob's chat SDK message body (com.easemob.chat.MessageBody): what a message carries.
package com.easemob.chat;

public abstract class MessageBody {
}
