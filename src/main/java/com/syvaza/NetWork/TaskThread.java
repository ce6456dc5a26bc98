/*
 * A Callable that blocks for five seconds, printing start and end messages, and returns one of two
 * fixed strings.
 */
package com.syvaza.NetWork;

import java.util.concurrent.Callable;

class TaskThread implements Callable<Object> {  
      
    public Object call() throws Exception { 
    	
    	// This initial value is returned if the sleep is interrupted, because the catch skips the
    	// later assignment.
    	String result = "空结果";
    	
        try {  
            System.out.println("任务开始....");  
            Thread.sleep(5000);  
            result = "正确结果";
            System.out.println("任务结束....");  
        } catch (Exception e) {  
            System.out.println("Task is interrupted!");  
        }
        return result;
    }  
}
