package transsion.sdk.external.ui;

/**
 * 外部提供的toast功能功能
 */
public interface NewsShowToast {
    //外部提供Toast功能的接口
    void showToast(String toast);
}
