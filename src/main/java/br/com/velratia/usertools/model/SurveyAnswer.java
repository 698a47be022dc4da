package br.com.velratia.usertools.model;

import java.io.Serializable;

/**
 * One answer of a survey; its id is what the server counts a vote for.
 */
public class SurveyAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String answer;

	public Long getId() {
		return id;
	}

	public String getAnswer() {
		return answer;
	}
}
