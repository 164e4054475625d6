package constraint;

/**
 * 请求回调：一个请求的结果类型为 T
 */
public interface RequestCallback<T> {
}
