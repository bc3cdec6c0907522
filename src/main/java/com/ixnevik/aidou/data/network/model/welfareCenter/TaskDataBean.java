/*
 * A task entry with an id, status, name, image, description, button name, path, task type and a
 * Sort value. Its natural ordering uses Sort alone, so sorting a list of tasks puts lower Sort
 * values first and ignores every other field.
 */
package com.ixnevik.aidou.data.network.model.welfareCenter;

public class TaskDataBean implements Comparable<TaskDataBean> {

    private int Id;
    private int Status;
    private String Name;
    private String Img;
    private String Desc;
    private String BtnName;
    private String Path;
    private int Sort;
    private int TaskType;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getBtnName() {
        return BtnName;
    }

    public void setBtnName(String BtnName) {
        this.BtnName = BtnName;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }

    @Override
    public int compareTo(TaskDataBean o) {
        // Ascending by Sort only; for example, a task with Sort 1 precedes one with Sort 3. Two
        // tasks with equal Sort compare as 0 even when every other field differs. A TreeSet or
        // TreeMap keyed on tasks would therefore keep only one of them, while a stable list sort
        // keeps both in their original order.
        return Sort < o.Sort ? -1 : (Sort == o.Sort ? 0 : 1);
    }
}
