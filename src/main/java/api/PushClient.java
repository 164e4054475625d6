package api;

/**
 * 推送客户端（pushclient.PushManager2 的接口）。
 */
public interface PushClient {
}
