package imlistener;

/**
 * 异步指令结果的监听登记。
 */
public class CommandHandler {
}
