/*
 * Declares note deletion and note listing requests; deletion reports back through a callback with
 * no arguments, listing through a success flag and a list.
 */
package com.pelralia.educationproject.content.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.NoteBean;

import java.util.List;

public class NoteContract {

    public interface Presenter {
        void deleteNote(boolean showLoading,String paramStr);
        void loadNotes(boolean showLoading,String paramStr);
    }

    public interface View2 extends BaseView {
        void onNoteDeleted();
        void showNotes(boolean success, List<NoteBean> data);
    }

}
