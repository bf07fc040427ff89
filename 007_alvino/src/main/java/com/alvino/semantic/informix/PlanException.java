package com.alvino.semantic.informix;

class PlanException extends Exception {
   
   /** Creates a new instance of PlanException */
   PlanException() {
   }
   
}
