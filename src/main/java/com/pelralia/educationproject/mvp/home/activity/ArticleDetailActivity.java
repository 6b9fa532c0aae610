package com.pelralia.educationproject.mvp.home.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.ArticleBean;
import com.pelralia.educationproject.contract.content.ArticleDetailContract;
import com.pelralia.educationproject.home.presenter.ArticleDetailPresenterImpl;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.umeng.R;

/**
 * @描述 文章详情
 */
public class ArticleDetailActivity extends BaseMvpActivity<ArticleDetailPresenterImpl> implements ArticleDetailContract.ArticleDetailView
{
    private ArticleBean article;
    private WebView webView;
    private View downloadButton;

    @Override
    protected void initView()
    {
        initTitle("新闻资讯");
        webView = findViewById(R.id.webView);
        // The download button is shown only once progress passes 80 and the article has a
        // non-empty attachment URL. Otherwise it is hidden.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress > 80){
                    downloadButton.setVisibility(article.getAttachFileKeyUrl() != null && article.getAttachFileKeyUrl().length()>0 ? View.VISIBLE:View.GONE);
                }
            }
        });
        // This lookup comes after the chrome client is set. The callback reads the field only when
        // progress arrives.
        downloadButton = findViewByIdAndClickListener(com.yst.education.R.id.btn_zip_download);

        // The article id comes from the "ArticleId" intent extra, and the result is delivered to
        // showArticle.
        mPresenter.loadArticle(true,getIntent().getStringExtra("ArticleId"));
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == com.yst.education.R.id.btn_zip_download){
            AppUtils.openUrl(mContext,article.getAttachFileKeyUrl());
        }
    }

    @Override
    protected ArticleDetailPresenterImpl createPresenter()
    {
        return new ArticleDetailPresenterImpl(this);
    }

    @Override
    public int getLayoutId()
    {
        return com.yst.education.R.layout.activity_article_detail_layout;
    }

    @Override
    public void showArticle(ArticleBean article)
    {
        // A null article leaves the field unchanged, so the button and the progress callback keep
        // using the last non-null article.
        if(article == null){
            return;
        }
        this.article = article;
        setText(com.yst.education.R.id.tv_info_title,article.getTitle());
        WebViewUtils.loadHtml(webView,article.getAppDescriptionStr());
    }
}
