/*
 * Holds one page of query rows together with the paging numbers derived from them. The constructor
 * trims the row list to the page size. The page-number methods compute current, previous, next and
 * total pages from startRowNum, start, pageSize and totalRowNum. Every one of these divides by
 * pageSize, so pageSize must be non-zero before those getters run.
 */
package com.obvario.core.utils;

import com.obvario.core.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Page<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String PAGE_NAME = "page";
    public static final String PAGE_SIZE_NAME = "rp";
    public static final String QUERY_COLUMNS = "queryColumns";
    public static final String HIDDEN_COLUMNS = "hiddenColumns";
    public static final String TOTAL = "total";
    public static final String TOTAL_PAGE_NUM = "totalPageNum";
    public static final String DATA = "rows";
    public static final String DATA_DT = "aaData";

    // 显示页码起始位置
    private int start;
    // 每页显示条数
    private int pageSize = Constants.DEFAULT_PAGE_SIZE;
    // 数据集起始位置
    private long startRowNum;
    // 数据集合
    private List<T> data;
    // 总记录数
    private long totalRowNum;

    // 下一页
    boolean hasNext;
    // 上一页
    boolean hasPrevious;

    public Page(){
    	this(0,0,Constants.DEFAULT_PAGE_SIZE,new ArrayList<T>());
    }

    public Page(long start, long totalSize, int pageSize, List<T> list) {
        this.pageSize = pageSize;
        this.startRowNum = start;
        this.totalRowNum = totalSize;
        // A negative pageSize keeps the whole list; otherwise at most pageSize rows are kept, so
        // 25 rows with pageSize 10 keep the first 10. subList returns a view backed by the given
        // list, not a copy.
        this.data = list.subList(0, pageSize < 0 ? list.size() : list.size() > pageSize ? pageSize : list.size());
    }

    public long getTotalRowNum(){
        return this.totalRowNum;
    }

    public long getTotalPageNum(){
        // Rounds up: 25 rows at 10 per page give 2 remainder 5, so 3 pages.
        if (this.totalRowNum % this.pageSize == 0)
            return this.totalRowNum / this.pageSize;
        else
            return this.totalRowNum / this.pageSize + 1;
    }

    public int getPageSize(){
        return this.pageSize;
    }

    public List<T> getData(){
        return this.data;
    }

    public void setData(List data){
        this.data = data;
    }

    public long getPageNum(){
        // Uses whichever of start and startRowNum is larger, so startRowNum 20 with start 0 and
        // pageSize 10 gives page 3.
        if(start>=this.startRowNum){
        	return start/pageSize+1;
        }
        return this.startRowNum / pageSize + 1;
    }
    //是否可以前翻页
    public boolean hasNextPage(){
    	// Also caches the answer in hasNext; hasPreviousPage does the same for hasPrevious.
    	this.hasNext = this.getPageNum() < getTotalPageNum();
		return hasNext;
    }

    public long getStartRowNum(){
        return this.startRowNum;
    }

    public void setStartRowNum(long startRowNum){
        this.startRowNum = startRowNum;
    }
    //是否可以后翻页
    public boolean hasPreviousPage(){
        this.hasPrevious = this.getPageNum() > 1;
        return hasPrevious;
    }
    public long getPreviousPage(){
        return getPageNum() > 1 ? getPageNum() - 1 : 1;
    }
    public long getNextPage(){
        // Never goes past the last page; on the last page it returns that page's own number.
        return getTotalPageNum()-getPageNum() > 0 ? getPageNum() + 1 : getTotalPageNum();
    }    

    protected static int getStartOfPage(int pageNo){
        return getStartOfPage(pageNo, Constants.DEFAULT_PAGE_SIZE);
    }

    public static int getStartOfPage(int pageNo, int pageSize){
        // Turns a 1-based page number into a 0-based row offset: page 3 at 10 per page starts at
        // row 20.
        return (pageNo-1)*pageSize;
    }

    public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalRowNum(long totalRowNum) {
        this.totalRowNum = totalRowNum;
    }
    
}
