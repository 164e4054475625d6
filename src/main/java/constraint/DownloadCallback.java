package constraint;

/**
 * 下载回调：结果类型为 T 的文件请求回调
 */
public interface DownloadCallback<T> extends RequestCallback<T> {
}
