/*
 * Callback that receives a single reply object through onReply.
 */
package unnamed;

public interface ChannelReplyListener {
    void onReply(Object reply);
}
