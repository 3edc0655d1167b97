# Stand-in for the matrix service (信源管理/收录 task control, codec models, output streams, live distribution).
"""Serves the matrix calls of MatrixServiceImpl from what it is sent: capture/migrate tasks added per source,
output streams and distributions created; sources and codec models are put by a test (POST /_sources, /_codecs).
Every answer is the envelope {returnCode, returnData}. GET /_requests lists the requests received, GET /_state
the tasks, outputs and distributions held.
Usage: python3 server.py [PORT]   (default 18084, listens on 127.0.0.1)"""
import itertools
import json
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

LOCK = threading.Lock()
REQUESTS = []
SOURCES = {}        # sourceId -> sourceInfo
CODECS = {}         # tenantId -> [{codecId, mediaType}]
TASKS = {}          # taskId -> task (taskParams + sourceId, tenantId, userName)
OUTPUTS = {}        # outputChannel -> {dispatchTag, aimedUrl, playerUrl}
DISTRIBUTES = {}    # teamId -> distribution config
IDS = itertools.count(1)


def ok(data=None):
    return {'returnCode': 0, 'returnData': data if data is not None else {}}


def fail(code, message):
    return {'returnCode': code, 'returnMsg': message, 'returnData': {}}


def task_window(task):
    """the task's [start, end]; an all-day capture task ("alltime") covers the day it was added on"""
    if task.get('startTime') and task.get('endTime'):
        return task['startTime'], task['endTime']
    return task['day'] + ' 00:00:00', task['day'] + ' 23:59:59'


def task_control(op, body):
    if op == 'add':
        params = dict(body.get('taskParams') or {})
        source_id = (body.get('sourceParams') or {}).get('sourceId')
        if str(source_id) not in SOURCES:
            return fail(404, 'source %s not found' % source_id)
        if params.get('taskType') not in ('alltime', 'general'):
            return fail(400, 'unknown taskType')
        if params['taskType'] == 'general' and not (params.get('startTime') and params.get('endTime')):
            return fail(400, 'startTime and endTime required')
        task_id = next(IDS)
        params.update(taskId=task_id, sourceId=source_id, tenantId=body.get('tenantId'), userName=body.get('userName'),
                      day=time.strftime('%Y-%m-%d'))
        TASKS[task_id] = params
        return ok({'taskId': task_id})
    if op == 'query':
        q = body.get('taskQueryParams') or {}
        start, end = q.get('startDate') or '', q.get('endDate') or '9999'
        infos = []
        for t in TASKS.values():
            t_start, t_end = task_window(t)
            if str(t['sourceId']) == str(q.get('sourceId')) and start <= t_start and t_end <= end:
                infos.append({k: t.get(k) for k in ('taskId', 'taskType', 'taskName', 'startTime', 'endTime')})
        size = body.get('pageSize') or 999
        return ok({'taskInfos': infos[:size], 'total': len(infos)})
    if op == 'delete':
        ids = (body.get('taskParams') or {}).get('taskId') or []
        deleted = [i for i in ids if TASKS.pop(int(i), None) is not None]
        return ok({'deleted': deleted})
    return fail(400, 'unknown op ' + str(op))


def handle(path, op, body):
    if path == '/iva/taskcontrol':
        return task_control(op, body)
    if path == '/matrixData/imo/matrix/source/queryone':
        info = SOURCES.get(str(body.get('sourceId')))
        return ok({'sourceInfo': info} if info else {})
    if path == '/iva/codecmodel':
        return ok({'codecParams': CODECS.get(body.get('tenantId'), [])})
    if path == '/MatrixServer/outputstream':
        if op == 'create':
            channel = next(IDS)
            OUTPUTS[channel] = {k: body.get(k) for k in ('dispatchTag', 'aimedUrl', 'playerUrl')}
            return ok({'outputChannel': channel})
        if op == 'delete':
            return ok({'deleted': [c for c in body.get('outputChannels') or [] if OUTPUTS.pop(int(c), None)]})
        return fail(400, 'unknown op ' + str(op))
    if path == '/matrixData/imo/matrix/distribute/create':
        team_id = str(next(IDS))
        DISTRIBUTES[team_id] = dict(body)
        return ok({'teamId': team_id})
    if path == '/matrixData/imo/matrix/distribute/update':
        team_id = str(body.get('teamId'))
        if team_id not in DISTRIBUTES:
            return fail(404, 'distribution not found')
        DISTRIBUTES[team_id].update(body)
        return ok()
    if path == '/matrixData/imo/matrix/distribute/delete':
        deleted = [str(t) for d in body.get('disDeletes') or [] for t in d.get('teamId') or []
                   if DISTRIBUTES.pop(str(t), None) is not None]
        return ok({'deleted': deleted})
    return None


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        url = urlparse(self.path)
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            body = json.loads(raw or b'{}')
        except ValueError:
            return self.reply(400, fail(400, 'body is not JSON'))
        op = (parse_qs(url.query).get('op') or [None])[0]
        with LOCK:
            if url.path == '/_sources':        # test data: a source {sourceId, sourceName, mediaType, ...}
                SOURCES[str(body['sourceId'])] = body
                return self.reply(200, ok())
            if url.path == '/_codecs':         # test data: {tenantId, codecParams: [{codecId, mediaType}]}
                CODECS[body['tenantId']] = body.get('codecParams') or []
                return self.reply(200, ok())
            REQUESTS.append({'path': url.path, 'op': op, 'cookie': self.headers.get('cookie'), 'body': body})
            result = handle(url.path, op, body)
        self.reply(200 if result is not None else 404, result if result is not None else fail(404, 'no such path'))

    def do_GET(self):
        path = urlparse(self.path).path
        with LOCK:
            if path == '/_requests':
                return self.reply(200, REQUESTS)
            if path == '/_state':
                return self.reply(200, {'tasks': list(TASKS.values()), 'outputs': OUTPUTS,
                                        'distributes': DISTRIBUTES, 'sources': SOURCES})
        self.reply(404, fail(404, 'no such path'))

    def log_message(self, fmt, *args):
        sys.stderr.write('matrix: ' + (fmt % args) + '\n')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18084
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
