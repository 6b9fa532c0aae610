/*
 * Requests the project and subject list for a cid, and has addDisposable parse the response into
 * PracticeCatalogBean objects. On success it stamps every nested product with two indexes before
 * it hands the list to the view. On failure it shows the error message as a toast and passes null
 * to the view. Both callbacks log first and then return early when the view is already gone.
 */
package com.pelralia.educationproject.feature.product.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.feature.product.contract.PracticeCatalogContract;

import java.util.List;

import common.log.core.Logger;

public class PracticeCatalogPresenterImpl extends BasePresenter<PracticeCatalogContract.PracticeCatalogView> implements PracticeCatalogContract.PracticeCatalogPresenter {

    public PracticeCatalogPresenterImpl(PracticeCatalogContract.PracticeCatalogView view) {
        super(view);
    }


    @Override
    public void loadPracticeCatalog(boolean isShowDialog, final String cid){
        // DATASTRING picks the parsing mode that addDisposable applies. The view and isShowDialog
        // go to BaseObserver.
        addDisposable(getApi().getXueYuanProjectAndSubjectList(getRequestBody(cid)), JsonType.DATASTRING,  new BaseObserver<List<PracticeCatalogBean>>(getView(), isShowDialog) {
            @Override
            public void onSuccess( List<PracticeCatalogBean> data) {
                Logger.d("onSuccess=="+data);
                if(PracticeCatalogPresenterImpl.this.isViewNull())return;
                // store each product's index and the index of its catalog entry
                for (PracticeCatalogBean producity : data) {
                    List<PracticeCatalogBean.ProjectListBean> projectList = producity.getProjectList();
                    // Null project lists and null product lists are skipped, so beans under them
                    // keep whatever positions they already had.
                    if(projectList==null)continue;
                    for (int i=0;i<projectList.size();i++){
                        List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> projectProductist = projectList.get(i).getProjectProductist();
                        if(projectProductist==null)continue;
                        for (int k=0;k<projectProductist.size();k++){
                            PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean = projectProductist.get(k);
                            // For example, the third product of the second project gets position 2
                            // and catalog position 1. Both counters restart at zero under each
                            // outer bean.
                            projectProductistBean.setPosition(k);
                            projectProductistBean.setCatalogPosition(i);
                        }
                    }
                }
                PracticeCatalogPresenterImpl.this.getView().showPracticeCatalog(data);
            }

            @Override
            public void onError(int code,String errorMsg) {
                Logger.d("onError=="+errorMsg);
                if(PracticeCatalogPresenterImpl.this.isViewNull())return;
                PracticeCatalogPresenterImpl.this.getView().showToast(errorMsg);
                // On error the view receives null rather than an empty list, so
                // showPracticeCatalog has to handle null.
                PracticeCatalogPresenterImpl.this.getView().showPracticeCatalog(null);
            }
        });
    }
}
