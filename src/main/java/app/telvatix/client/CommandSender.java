package app.telvatix.client;

/**
 * IM 指令发送端。
 */
public class CommandSender {
}
