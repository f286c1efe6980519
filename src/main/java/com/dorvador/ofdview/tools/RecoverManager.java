/*
 * Keeps an undo list and a redo list of operation records for annotation and pen-stroke changes
 * made in an OFDView, and replays those records against the view. The addUndo overloads push a
 * record and empty the redo list. undo reverses the newest undo record and moves it to the redo
 * list, and redo does the opposite. Saved-annotation records go through the document's add, delete
 * and modify calls; because re-adding returns a new id, updateAnnotationListId rewrites that id
 * across both lists. Stroke records change the view's pen path list and redraw the affected pages,
 * and most mutators then notify the view's recovery change listener.
 */
package com.dorvador.ofdview.tools;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.OperationAnnotation;
import com.dorvador.ofdview.pen.OneStroke;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * All public methods except undoAll synchronize on this instance, so list reads and changes made
 * through them do not interleave.
 */
public class RecoverManager {
    private static final String TAG = "RecoverManager";
    /**
     * Modify type codes stored in each record: undo of an add deletes, undo of a delete re-adds,
     * and undo of an edit writes back the earlier state.
     */
    public static final int OPERATE_ADD = 1;
    public static final int OPERATE_DELETE = 2;
    public static final int OPERATE_EDIT = 3;

    /**
     * Record kinds: ANNOT_ALREADY_SAVE records hold annotation objects applied through the
     * document, while ANNOT_NO_SAVE_PATH records hold strokes that live only in the view's pen
     * path list.
     */
    public static final int ANNOT_ALREADY_SAVE = 0;
    public static final int ANNOT_NO_SAVE_PATH = 1;

    /**
     * Newest record is at the end; undo always reads the last element.
     */
    private Vector<OperationAnnotation> undoList = new Vector<>();
    /**
     * Filled only by undo, and emptied by every addUndo overload that records an operation.
     */
    private Vector<OperationAnnotation> redoList = new Vector<>();
    private OFDView mOFDView;

    public RecoverManager(OFDView OFDView) {
        mOFDView = OFDView;
    }

    /**
     * 仅通知撤销恢复状态变化
     */
    public synchronized void addUndo(){
        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 添加批注到撤销列表
     *
     * @param preOFDAnnotation
     * @param afterOFDAnnotation
     * @param type          1 add. 2 delete. 3 edit.
     */
    public synchronized void addUndo(OFDAnnotation preOFDAnnotation, OFDAnnotation afterOFDAnnotation,
			int type) {
        // Undo and redo of an add use only the after state, a delete uses only the before state,
        // and an edit needs both; a missing required state makes undo and redo return early and
        // leave the record in place.
        OperationAnnotation operationAnnotation = new OperationAnnotation(type, ANNOT_ALREADY_SAVE);
        operationAnnotation.setPreOfdAnnotation(preOFDAnnotation);
        operationAnnotation.setAfterOfdAnnotation(afterOFDAnnotation);
        undoList.add(operationAnnotation);
        // A new change invalidates the redo history, because redo records describe states the
        // document may no longer be in.
        redoList.clear();
        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 添加笔迹到撤销列表
     *
     * @param path
     * @param type 1 add. 2 delete.
     */
    public synchronized void addUndo(OneStroke path, int type) {
        // Add stores the stroke as the after list and delete as the before list; any other type
        // stores neither, and undo or redo then moves the record between lists without changing
        // strokes.
        OperationAnnotation operationAnnotation = new OperationAnnotation(type, ANNOT_NO_SAVE_PATH);
        List<OneStroke> lists = new ArrayList<>();
        lists.add(path);
        if (type == OPERATE_ADD) {
            operationAnnotation.setAfterPaths(lists);
        } else if (type == OPERATE_DELETE) {
            operationAnnotation.setPrePaths(lists);
        }
        undoList.add(operationAnnotation);
        redoList.clear();
        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 撤销，若正在编辑批注则取消当前正在编辑的批注及清空编辑内容，否则先清除橡皮擦擦除内容，再将批注或笔迹还原
     * 批注恢复列表有对象且其中有批注对象时执行
     */
    public synchronized void undo() {

        //撤销时 如果有当前正在编辑的对象 则对其取消
        if (mOFDView.getAnnotationModel() != null) {
            // An in-progress annotation is cancelled and nothing else happens, so the undo list is
            // untouched and a second undo is needed to reverse a stored record.
            mOFDView.clearAnnotationModel();
            if (mOFDView.getOnRecoveryChangeListener() != null) {
                mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
            }
            return;
        }

        //判断撤回前橡皮擦是否擦除过 擦除过要清除擦除内容
        if (mOFDView.getMapEraserPaths().size() > 0 || mOFDView.getMapPenAnnots().size() > 0) {
            // Pending eraser state is discarded and its cache recycled before any record is
            // applied; this also runs when the undo list is empty.
            mOFDView.getMapEraserPaths().clear();
            mOFDView.getMapPenAnnots().clear();
            mOFDView.getCacheManager().recycleEraserCache();
        }

        if (undoList.size() > 0) {
            // The record is only read here and is moved only after the document call succeeds, so
            // a failed call leaves it on top for the next undo to retry.
            OperationAnnotation operationAnnotation = undoList.get(undoList.size() - 1);
            if (operationAnnotation.getAnnotType() == ANNOT_ALREADY_SAVE) {
                OFDAnnotation afterOFDAnnotation = operationAnnotation.getAfterOfdAnnotation();
                OFDAnnotation preOFDAnnotation = operationAnnotation.getPreOfdAnnotation();
                if (operationAnnotation.getModifyType() == OPERATE_ADD) {//add
                    //撤销新增
                    if (afterOFDAnnotation == null) {
                        // Early returns like this one skip the listener notification at the end of
                        // the method.
                        return;
                    }
                    // deleteAnnotation reports success as a boolean; on false the record stays on
                    // the undo list.
                    boolean hasUndo = mOFDView.getDocument()
                            .deleteAnnotation(afterOFDAnnotation.getPage(), afterOFDAnnotation.getId());
                    if (hasUndo) {
                        undoList.remove(operationAnnotation);
                        redoList.add(operationAnnotation);
                        mOFDView.updateBoundary(afterOFDAnnotation.getBoundary(), afterOFDAnnotation.getPage(),true);
                    }
                } else if (operationAnnotation.getModifyType() == OPERATE_DELETE) {//delete
                    //撤销删除
                    if (preOFDAnnotation == null) {
                        return;
                    }
                    // The old id is kept because addAnnotation hands back a new id, and a return
                    // of 0 is treated as failure.
                    long id = preOFDAnnotation.getId();
                    long newId = mOFDView.getDocument().addAnnotation(preOFDAnnotation.getPage(),  preOFDAnnotation);
                    if (newId!=0) {
                        undoList.remove(operationAnnotation);
                        redoList.add(operationAnnotation);
                        mOFDView.updateBoundary(preOFDAnnotation.getBoundary(), preOFDAnnotation.getPage(),false);
                        // 重新添加后批注id变化 更新其他记录中的批注id
                        updateAnnotationListId(id, newId);
                    }
                } else if(operationAnnotation.getModifyType() == OPERATE_EDIT){
                	// 撤销编辑
                	if (afterOFDAnnotation == null) {
                        return;
                    }
                	if (preOFDAnnotation == null) {
                        return;
                    }
                	// Writes the before state back to the document, using the before object's
                	// page.
                	boolean hasUndo = mOFDView.getDocument().modifyAnnotation(preOFDAnnotation.getPage(),  preOFDAnnotation);
                    if (hasUndo) {
                        undoList.remove(operationAnnotation);
                        // When the edit hid a visible annotation, the record is dropped instead of
                        // going to the redo list, so a hide that was undone cannot be redone.
                        if(!afterOFDAnnotation.isVisible() && preOFDAnnotation.isVisible()){
                        	//隐藏批注的修改不加入恢复列表
                        }else{
                        	redoList.add(operationAnnotation);
                        }
                        mOFDView.updateBoundary(preOFDAnnotation.getBoundary(), preOFDAnnotation.getPage(),false);
                    }
                }
            } else if (operationAnnotation.getAnnotType() == ANNOT_NO_SAVE_PATH) {
                //笔迹撤销
                List<Integer> redrawPages = new ArrayList<>();
                if (operationAnnotation.getModifyType() == OPERATE_ADD) {
                    List<OneStroke> afterPenPaths = operationAnnotation.getAfterPaths();
                    if (afterPenPaths == null) {
                        return;
                    }
                    for (int i = 0; i < afterPenPaths.size(); i++) {
                        if (!redrawPages.contains(afterPenPaths.get(i).getPage())) {
                            redrawPages.add(afterPenPaths.get(i).getPage());
                        }
                    }
                    // Removes the record's strokes from the view's stroke list; removeAll matches
                    // entries by equals.
                    mOFDView.getPenPaths().removeAll(afterPenPaths);
                } else if (operationAnnotation.getModifyType() == OPERATE_DELETE) {
                    List<OneStroke> prePenPaths = operationAnnotation.getPrePaths();
                    if (prePenPaths == null) {
                        return;
                    }
                    for (int i = 0; i < prePenPaths.size(); i++) {
                        if (!redrawPages.contains(prePenPaths.get(i).getPage())) {
                            redrawPages.add(prePenPaths.get(i).getPage());
                        }
                    }
                    mOFDView.getPenPaths().addAll(prePenPaths);
                }
                // Unlike saved records, a stroke record moves to the redo list whenever its stroke
                // list is non-null, since there is no document call that can fail.
                undoList.remove(operationAnnotation);
                redoList.add(operationAnnotation);
                mOFDView.redrawWrites(redrawPages);
            }
        }

        // Fires even when the undo list was empty or no record matched a known type, so listeners
        // can refresh after any completed undo call.
        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 恢复，若批注恢复列表有对象且其中有批注对象时执行
     */
    public synchronized void redo() {
        // With an empty redo list, redo changes nothing and does not notify.
        if (redoList.size() > 0) {
            // Unlike undo, an in-progress annotation is dropped and the redo still proceeds in the
            // same call.
            mOFDView.clearAnnotationModel();
            OperationAnnotation operationAnnotation = redoList.get(redoList.size() - 1);
            if (operationAnnotation.getAnnotType() == ANNOT_ALREADY_SAVE) {
                OFDAnnotation afterOFDAnnotation = operationAnnotation.getAfterOfdAnnotation();
                OFDAnnotation preOFDAnnotation = operationAnnotation.getPreOfdAnnotation();
                if (operationAnnotation.getModifyType() == OPERATE_ADD) {//add
                    //恢复添加
                    if (afterOFDAnnotation == null) {
                        return;
                    }
                    long id = afterOFDAnnotation.getId();
                    // Re-adding gives a new id, so the old id saved above is rewritten across both
                    // lists, as in undo of a delete.
                    long newId = mOFDView.getDocument().addAnnotation(afterOFDAnnotation.getPage(), afterOFDAnnotation);
                    if (newId!=0) {
                        redoList.remove(operationAnnotation);
                        undoList.add(operationAnnotation);
                        mOFDView.updateBoundary(afterOFDAnnotation.getBoundary(),afterOFDAnnotation.getPage(),true);
                        updateAnnotationListId(id, newId);
                    }
                } else if (operationAnnotation.getModifyType() == OPERATE_DELETE) {//delete
                    //恢复删除
                    if (preOFDAnnotation == null) {
                        return;
                    }
                    // Deletes by the before object's id, which an earlier undo may already have
                    // rewritten to the id the document assigned on re-add.
                    boolean hasUndo = mOFDView.getDocument().deleteAnnotation(preOFDAnnotation.getPage(), preOFDAnnotation.getId());
                    if (hasUndo) {
                        redoList.remove(operationAnnotation);
                        undoList.add(operationAnnotation);
                        mOFDView.updateBoundary(preOFDAnnotation.getBoundary(),preOFDAnnotation.getPage(),false);
                    }
                } else if(operationAnnotation.getModifyType() == OPERATE_EDIT){
                	// 恢复编辑
                	if (afterOFDAnnotation == null) {
                        return;
                    }
                	if (preOFDAnnotation == null) {
                        return;
                    }
                	// Reapplies the after state; unlike undo, there is no special case for hidden
                	// annotations here.
                	boolean hasUndo = mOFDView.getDocument().modifyAnnotation(afterOFDAnnotation.getPage(),  afterOFDAnnotation);
                    if (hasUndo) {
                        redoList.remove(operationAnnotation);
                        undoList.add(operationAnnotation);
                        mOFDView.updateBoundary(afterOFDAnnotation.getBoundary(),afterOFDAnnotation.getPage(),true);
                    }
                }
            } else if (operationAnnotation.getAnnotType() == ANNOT_NO_SAVE_PATH) {
                //笔迹恢复
                List<Integer> redrawPages = new ArrayList<>();
                if (operationAnnotation.getModifyType() == OPERATE_ADD) {
                    List<OneStroke> afterPenPaths = operationAnnotation.getAfterPaths();
                    if (afterPenPaths == null) {
                        return;
                    }
                    for (int i = 0; i < afterPenPaths.size(); i++) {
                        if (!redrawPages.contains(afterPenPaths.get(i).getPage())) {
                            redrawPages.add(afterPenPaths.get(i).getPage());
                        }
                    }
                    mOFDView.getPenPaths().addAll(afterPenPaths);
                } else if (operationAnnotation.getModifyType() == OPERATE_DELETE) {
                    List<OneStroke> prePenPaths = operationAnnotation.getPrePaths();
                    if (prePenPaths == null) {
                        return;
                    }
                    for (int i = 0; i < prePenPaths.size(); i++) {
                        if (!redrawPages.contains(prePenPaths.get(i).getPage())) {
                            redrawPages.add(prePenPaths.get(i).getPage());
                        }
                    }
                    mOFDView.getPenPaths().removeAll(prePenPaths);
                }
                // Stroke records always return to the undo list once their list is non-null.
                redoList.remove(operationAnnotation);
                undoList.add(operationAnnotation);
                mOFDView.redrawWrites(redrawPages);
            }

            if (mOFDView.getOnRecoveryChangeListener() != null) {
                mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
            }
        }
    }

    /**
     * 撤销列表是否是空的
     */
    public synchronized boolean isUndoEmpty() {
        // Reports not empty while an unsaved annotation model is pending, because undo would
        // cancel that edit even with no records.
        AnnotationModel annotationModel = mOFDView.getAnnotationModel();
        if (annotationModel != null && annotationModel.isNoSave()) {
            return false;
        }
        return undoList.size() == 0;
    }

    /**
     * True only when no stroke record is on the undo list; saved-annotation records are ignored.
     */
    public synchronized boolean isUndoPenEmpty() {
        if (undoList.size() == 0) {
            return true;
        }
        for (int i = 0; i < undoList.size(); i++) {
            if (undoList.get(i).getAnnotType() == ANNOT_NO_SAVE_PATH) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从撤销和恢复列表中删除路径path
     */
    public synchronized void clearInvalidPenPaths(OneStroke invalidPath) {
        // Cleans both lists, then notifies even when nothing was removed.
        clearInvalidPenPaths(undoList, invalidPath);
        clearInvalidPenPaths(redoList, invalidPath);
        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 删除对应列表中的路径path，笔迹为空的记录一并移除
     */
    private void clearInvalidPenPaths(Vector<OperationAnnotation> undo, OneStroke invalidPath) {
        // Emptied records are collected and removed after the loop, because removing from the
        // Vector inside its for-each loop would throw ConcurrentModificationException.
        List<OperationAnnotation> needRemove = new ArrayList<>();
        for (OperationAnnotation operationAnnotation : undo) {
            if (operationAnnotation.getAnnotType() != ANNOT_NO_SAVE_PATH) {
                continue;
            }
            if (operationAnnotation.getModifyType() == OPERATE_ADD) {
                List<OneStroke> pathLists = operationAnnotation.getAfterPaths();
                if (pathLists == null) {
                    continue;
                }
                pathLists.remove(invalidPath);
                // A record whose stroke list becomes empty is removed, since undoing or redoing it
                // would change nothing.
                if (pathLists.size() == 0) {
                    needRemove.add(operationAnnotation);
                }
            } else if (operationAnnotation.getModifyType() == OPERATE_DELETE) {
                List<OneStroke> pathLists = operationAnnotation.getPrePaths();
                if (pathLists == null) {
                    continue;
                }
                pathLists.remove(invalidPath);
                if (pathLists.size() == 0) {
                    needRemove.add(operationAnnotation);
                }
            }
        }
        undo.removeAll(needRemove);
    }

    /**
     * 恢复列表是否是空的
     */
    public synchronized boolean isRedoEmpty() {
        // No annotation-model check here, unlike isUndoEmpty.
        return redoList.size() == 0;
    }

    /**
     * True only when no stroke record is on the redo list.
     */
    public synchronized boolean isRedoPenEmpty() {
        if (redoList.size() == 0) {
            return true;
        }
        for (int i = 0; i < redoList.size(); i++) {
            if (redoList.get(i).getAnnotType() == ANNOT_NO_SAVE_PATH) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清除撤销和恢复中所有的笔迹对象
     */
    public synchronized void cleanPath() {
        // Iterator.remove lets stroke records be dropped during iteration without
        // ConcurrentModificationException; saved-annotation records are kept in both lists.
        Iterator<OperationAnnotation> iterator = undoList.iterator();
        while (iterator.hasNext()) {
            OperationAnnotation operationAnnotation = iterator.next();
            if (operationAnnotation.getAnnotType() == ANNOT_NO_SAVE_PATH) {
                iterator.remove();
            }
        }
        iterator = redoList.iterator();
        while (iterator.hasNext()) {
            OperationAnnotation operationAnnotation = iterator.next();
            if (operationAnnotation.getAnnotType() == ANNOT_NO_SAVE_PATH) {
                iterator.remove();
            }
        }
        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 获取所有修改的批注列表
     */
    public synchronized List<OperationAnnotation> getModifyQueue() {
        // Returns a new list in undo order, oldest first, so changes to the undo list later do not
        // alter it, though the record objects are shared with the undo list.
        List<OperationAnnotation> operationList = new ArrayList<>();
        for (int i = 0; i < undoList.size(); i++) {
            operationList.add(undoList.get(i));
        }
        return operationList;
    }

    /**
     * 移除id为annotationId的最近一条隐藏批注的修改记录，并将其他记录中该id的批注替换为annotation
     *
     * @param annotationId 需查询的id
     */
    public synchronized void removeLastModify(long annotationId, OFDAnnotation annotation) {
        // Scans from the newest record for the latest edit that hid annotation annotationId,
        // meaning before visible, after hidden and the same id on both sides, and removes at most
        // that one record.
        OperationAnnotation operationAnnotation = null;
        for (int i = undoList.size() - 1; i >= 0; i--) {
            if (undoList.get(i).getAnnotType() != ANNOT_ALREADY_SAVE) {
                continue;
            }
            if (undoList.get(i).getModifyType() != OPERATE_EDIT) {
                continue;
            }
            OFDAnnotation pre = undoList.get(i).getPreOfdAnnotation();
            OFDAnnotation lastest = undoList.get(i).getAfterOfdAnnotation();
            if (pre != null && lastest != null && pre.getId() == annotationId && lastest.getId() == annotationId
                    && pre.isVisible() && !lastest.isVisible()) {
                operationAnnotation = undoList.get(i);
                break;
            }
        }
        if (operationAnnotation != null) {
            undoList.remove(operationAnnotation);
        }
        // Then every saved record left on the undo list that refers to annotationId, before or
        // after, gets the given annotation object; the redo list is not touched.
        for (int i = 0; i < undoList.size(); i++) {
            if (undoList.get(i).getAnnotType() != ANNOT_ALREADY_SAVE) {
                continue;
            }
            OFDAnnotation pre = undoList.get(i).getPreOfdAnnotation();
            OFDAnnotation lastest = undoList.get(i).getAfterOfdAnnotation();
            if (pre != null && pre.getId() == annotationId) {
                undoList.get(i).setPreOfdAnnotation(annotation);
            }
            if (lastest != null && lastest.getId() == annotationId) {
                undoList.get(i).setAfterOfdAnnotation(annotation);
            }

        }

        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 更新id为annotationId的修改记录
     *
     * @param annotationId
     */
    public synchronized void updateLastModify(long annotationId, OFDAnnotation latest) {
        // Finds the same kind of hide record as removeLastModify and replaces its after state with
        // latest; no listener is notified.
        OperationAnnotation operationAnnotation = null;
        for (int i = undoList.size() - 1; i >= 0; i--) {
            if (undoList.get(i).getAnnotType() != ANNOT_ALREADY_SAVE) {
                continue;
            }
            if (undoList.get(i).getModifyType() != OPERATE_EDIT) {
                continue;
            }
            OFDAnnotation pre = undoList.get(i).getPreOfdAnnotation();
            OFDAnnotation lastest = undoList.get(i).getAfterOfdAnnotation();
            if (pre != null && lastest != null && pre.getId() == annotationId && lastest.getId() == annotationId
                    && pre.isVisible() && !lastest.isVisible()) {
                operationAnnotation = undoList.get(i);
                operationAnnotation.setAfterOfdAnnotation(latest);
                break;
            }
        }
        if (operationAnnotation != null) {
            // Moving the record to the end makes it the next one undone.
            undoList.remove(operationAnnotation);
            undoList.add(operationAnnotation);
        }
    }

    /**
     * Turns the latest hide record for annotationId into a delete record with no after state, so
     * undoing it re-adds the before state through addAnnotation, then moves it to the end; no
     * listener is notified.
     */
    public synchronized void deleteLastModify(long annotationId) {
        OperationAnnotation operationAnnotation = null;
        for (int i = undoList.size() - 1; i >= 0; i--) {
            OperationAnnotation candidate = undoList.get(i);
            if (candidate.getAnnotType() != ANNOT_ALREADY_SAVE) {
                continue;
            }
            if (candidate.getModifyType() != OPERATE_EDIT) {
                continue;
            }
            OFDAnnotation pre = candidate.getPreOfdAnnotation();
            OFDAnnotation lastest = candidate.getAfterOfdAnnotation();
            if (pre != null && lastest != null && pre.getId() == annotationId && lastest.getId() == annotationId
                    && pre.isVisible() && !lastest.isVisible()) {
                candidate.setAfterOfdAnnotation(null);
                candidate.setModifyType(OPERATE_DELETE);
                operationAnnotation = candidate;
                break;
            }
        }

        if (operationAnnotation != null) {
            undoList.remove(operationAnnotation);
            undoList.add(operationAnnotation);
        }
    }

    /**
     * 将撤销和恢复列表中id为oldId的批注更新为newId
     *
     * @param oldId
     * @param newId
     */
    public synchronized void updateAnnotationListId(long oldId, long newId) {
        // Only saved-annotation records carry document ids, so stroke records are skipped in both
        // lists.
        OperationAnnotation operationAnnotation;
        for (int i = 0; i < undoList.size(); i++) {
            operationAnnotation = undoList.get(i);
            if (operationAnnotation.getAnnotType() != ANNOT_ALREADY_SAVE) {
                continue;
            }
            updateAnnotationId(operationAnnotation, oldId, newId);
        }
        for (int i = 0; i < redoList.size(); i++) {
            operationAnnotation = redoList.get(i);
            if (operationAnnotation.getAnnotType() != ANNOT_ALREADY_SAVE) {
                continue;
            }
            updateAnnotationId(operationAnnotation, oldId, newId);
        }
    }

    private void updateAnnotationId(OperationAnnotation operationAnnotation, long oldId, long newId) {
        // Before and after states are checked separately, so a record can have one or both
        // rewritten.
        if (operationAnnotation.getAfterOfdAnnotation() != null && operationAnnotation.getAfterOfdAnnotation().getId() == oldId) {
            operationAnnotation.getAfterOfdAnnotation().setId(newId);
        }
        if (operationAnnotation.getPreOfdAnnotation() != null && operationAnnotation.getPreOfdAnnotation().getId() == oldId) {
            operationAnnotation.getPreOfdAnnotation().setId(newId);
        }
    }

    /**
     * 移除所有包含id为annotationId的操作记录
     *
     * @param annotationId
     */
    public synchronized void removeAnnotationById(long annotationId) {
        // Drops whole records, not just states, whenever either state has the id; stroke records
        // are never removed here.
        OperationAnnotation operationAnnotation;
        Iterator<OperationAnnotation> iterator = undoList.iterator();
        while (iterator.hasNext()) {
            operationAnnotation = iterator.next();
            if (operationAnnotation.getAnnotType() != ANNOT_ALREADY_SAVE) {
                continue;
            }
            boolean exist = queryAnnotationById(operationAnnotation, annotationId);
            if (exist) {
                iterator.remove();
            }
        }
        iterator = redoList.iterator();
        while (iterator.hasNext()) {
            operationAnnotation = iterator.next();
            if (operationAnnotation.getAnnotType() != ANNOT_ALREADY_SAVE) {
                continue;
            }
            boolean exist = queryAnnotationById(operationAnnotation, annotationId);
            if (exist) {
                iterator.remove();
            }
        }
        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    private boolean queryAnnotationById(OperationAnnotation operationAnnotation, long annotationId) {
        // True when either the after or the before state carries the id; null states never match.
        if (operationAnnotation.getAfterOfdAnnotation() != null && operationAnnotation.getAfterOfdAnnotation().getId() == annotationId) {
            return true;
        }
        if (operationAnnotation.getPreOfdAnnotation() != null && operationAnnotation.getPreOfdAnnotation().getId() == annotationId) {
            return true;
        }
        return false;
    }

    public synchronized void clear() {
        // Drops all history at once; document and strokes are left as they are.
        undoList.clear();
        redoList.clear();
        if (mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    public void undoAll(){
        // This method is not synchronized; each undo() call locks on its own. It repeats until no
        // annotation is in progress and the undo list is empty, or a record cannot be undone.
        while (mOFDView.getAnnotationModel() != null || undoList.size()>0){
            boolean editing = mOFDView.getAnnotationModel() != null;
            int size = undoList.size();
            undo();
            // When an annotation was in progress, undo only cancels it, so an unchanged size is
            // expected and the loop goes on. Otherwise an unchanged size means the top record
            // could not be undone, and breaking here stops an endless loop. For example, with a
            // pending model and two records, the first pass cancels the model, the next two each
            // move one record, and the loop ends when the list is empty.
            if (!editing && undoList.size() == size) {
                break;
            }
        }
    }
}
