/*
 * Older paging holder that works with 1-based row numbers. createPage either slices a page out of
 * a full list or wraps a list that is already sliced. The getters then turn start, count and total
 * into page numbers and into the start rows of neighbouring pages. Methods that divide by count
 * skip the division when total is 0, which lets the empty page with count 0 work.
 */
package com.obvario.core.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class PageOld implements Serializable {

	List list;

	int start;

	int count;

	boolean hasNext;
	
	private int total;

	boolean hasPrevious;

	public static final PageOld createEmptyPage() {
		return new PageOld(Collections.EMPTY_LIST, 0, 0, 0, false);
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public boolean isHasPrevious() {
		return hasPrevious;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setHasPrevious(boolean hasPrevious) {
		this.hasPrevious = hasPrevious;
	}

	public PageOld(List list, int start, int count, int total, boolean hasNext) {
		// The rows are copied, so later changes to the caller's list do not show here.
		this.list = new ArrayList(list);
		this.start = start;
		this.hasNext = hasNext;
		this.count = count;
		this.total = total;
		if (start > 1) {
			hasPrevious = true;
		}
	}

	public static PageOld createPage(List list, int start, int count) {
		List newlist = new ArrayList();
		// Here start is a page number, turned into a 1-based row: page 3 with count 10 gives row
		// 21 and copies indexes 20 to 29, or up to the end of a shorter list.
		int stNum = ((start - 1) * count) + 1;
		if (stNum + count > list.size()) {
			for (int i = stNum - 1; i < list.size(); i++) {
				newlist.add(list.get(i));
			}
		} else {
			for (int i = stNum - 1; i < count + stNum - 1; i++) {
				newlist.add(list.get(i));
			}
		}

		return PageOld.createPage(newlist, stNum, count, list.size());
	}

	public static final PageOld createPage(List list, int start, int count, int total) {

		// Row 21, count 10 and total 25 give 30 < 25, which is false, so there is no next page.
		boolean hasNext = start - 1 + count < total;

		start = start - 1;

		int size = (total - start);
		size = size < count ? size : count;
		size = size < 0 ? 0 : size;

		start = start + 1;
		return new PageOld(list, start, count, total, hasNext);
	}

    public int  getCurrentPage(){
    	int currentPage = 1;
    	if(total != 0 &&  start != 0){
    		// Row 21 at count 10 gives page 3.
    		currentPage = ((start-1)/count)+1;
    	}
    	
      return currentPage; 
    }
    
    public int  getTotalPage(){
      int  last = 1;
      if(total != 0){
        if(  total% count == 0)  last = total/ count;
        else  last = total/ count + 1;
      }
       
      return last;
    }
    
	public int getStartOfNextPage() {
		// Row 21 with 5 rows held gives 26.
		return this.start + this.list.size();
	}

	public int getStartOfPreviousPage() {
		return Math.max(this.start - this.count, 1);
	}
	public int getFirstPage(){
		return 1;
	}
	public int getLastPage(){
		int last = 1;
		if (this.total > this.count) {
			if (total % this.count == 0) {
				last = this.total - this.count + 1;
			} else {
				// Returns the first row of the last page: total 25 with count 10 gives 21, and
				// total 20 gives 11.
				last = (this.total / this.count) * this.count + 1;
			}
		}
		return last;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public int getStart() {
		if(start>1){
			return start;
		}
		return 1;
	}
	
	public boolean hasNextPage() {
		return this.hasNext;
	}

	public boolean hasPreviousPage() {
		if(start>1){
			return true;
		}
		return false;
	}

	public int getSize() {
		return this.list.size();
	}

	public int getCount() {
		return count;
	}
	
	public int getTotal() {
		return total;
	}
}
